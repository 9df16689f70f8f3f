// Stand-in for Google Mobile Ads' banner AdView: a plain view, since the ad service is not on this
// host; a load completes at once with nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
