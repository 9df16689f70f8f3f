// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: the ad service is not on this
// host.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
