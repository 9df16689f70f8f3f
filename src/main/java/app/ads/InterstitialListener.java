/*
 * Once the user closes the interstitial, resets the shared create counter to zero and loads a new
 * ad using the activity's saved request.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {
    public final InterstitialActivity activity;

    public InterstitialListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        InterstitialActivity.createCount = 0;
        InterstitialActivity.interstitialAd.loadAd(activity.adRequest);
    }
}
