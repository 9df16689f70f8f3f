// Stand-in for Google Mobile Ads' AdError: the ad service is not on this host.
package com.google.android.gms.ads;

public class AdError {
}
