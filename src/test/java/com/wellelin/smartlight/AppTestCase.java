package com.wellelin.smartlight;

import com.wellelin.smartlight.Activities.MusicPlayerActivity;

import org.junit.After;
import org.junit.Before;

import app.ads.InterstitialActivity;

/** The app keeps state in statics, which live on between tests in one Robolectric sandbox. */
public abstract class AppTestCase {
    @Before
    public void resetStatics() {
        InterstitialActivity.createCount = -1;
        InterstitialActivity.isAppVisible = false;
        InterstitialActivity.interstitialAd = null;
        MusicPlayerActivity.mediaPlayer = null;
    }

    @After
    public void dropRemoteConfig() {
        System.clearProperty("smartlight.remoteconfig");
    }
}
