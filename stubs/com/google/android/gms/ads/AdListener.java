// Stand-in for Google Mobile Ads' AdListener: the ad service is not on this host.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
