// Stand-in for Google Mobile Ads' LoadAdError: the ad service is not on this host.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
