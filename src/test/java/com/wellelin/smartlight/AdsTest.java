/*
 * Drives the app's ad code through Robolectric-built activities and the process lifecycle. It
 * checks the app-open ad, the interstitial's create counter and the banner. Shared state lives in
 * statics such as MyApplication.appOpenManager, InterstitialActivity's fields and PrefsHelper, so
 * each test depends on the base class resetting them. The purchase marker written into prefs
 * switches the ads off.
 */
package com.wellelin.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.flashapp.core.util.PrefsHelper;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.wellelin.smartlight.Activities.MainActivity;
import com.wellelin.smartlight.Activities.SplashActivity;
import com.wellelin.smartlight.Application.MyApplication;
import com.wellelin.smartlight.Utils.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.InterstitialActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestCase {
    /** Sends the app to the background and back, as ProcessLifecycleOwner sees it. */
    private static void backgroundAndForeground(ActivityController<?> activity) {
        activity.pause().stop();
        // ProcessLifecycleOwner posts its process-wide stop with a delay; idling a full second
        // lets it run, so the resume that follows counts as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.start().resume();
        // Runs whatever the foreground event posted, such as showing or loading an ad, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appOpenAdLoadsOnForegroundAndShowsOnTheNext() {
        // Robolectric creates the application before a test starts, and MyApplication.onCreate is
        // what binds these prefs.
        assertNotNull(PrefsHelper.prefs);
        // This is the manager MyApplication created; below, 14,400,000 ms (4 × 3,600,000) is taken
        // off its recorded load time.
        AppOpenManager manager = MyApplication.appOpenManager;
        // The app has run for over four hours: an ad loaded now is still fresh.
        manager.loadTime -= 14400000L;
        // Registers ProcessLifecycleOwner with the app, so activity starts and stops reach it and
        // it can raise the foreground events the manager reacts to.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first foreground only loads an ad, which the manager then holds as appOpenAd.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);
        assertTrue(manager.isAdAvailable());
        // The manager records the resumed activity as its current one.
        assertSame(main.get(), manager.currentActivity);

        // The ad is shown and dismissed; the manager drops it and loads the next one.
        backgroundAndForeground(main);
        assertNotNull(manager.appOpenAd);
        // assertNotSame, rather than assertNotNull alone, tells a new load apart from the old ad
        // simply being kept.
        assertNotSame(loaded, manager.appOpenAd);
        assertEquals(false, manager.isShowingAd);

        // Once purchased, it neither shows the ad it has nor loads another.
        PrefsHelper.putString("adlibsaba", "fgfvbfe");
        // Kept to prove that the next foreground neither shows nor replaces it.
        loaded = manager.appOpenAd;
        backgroundAndForeground(main);
        assertSame(loaded, manager.appOpenAd);
        // With no ad held, a foreground would load one; the null that stays afterwards shows that
        // the purchase stops loading too.
        manager.appOpenAd = null;
        backgroundAndForeground(main);
        assertNull(manager.appOpenAd);
        // ProcessLifecycleOwner outlives the test: leave it where a new app finds it.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);

        MyApplication.appOpenManager = null;
        // Re-running onCreate with the purchase stored leaves the manager unset, so a purchased
        // app starts without an app-open manager.
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(MyApplication.appOpenManager);
    }

    @Test
    public void interstitialLoadsFirstAndShowsEveryFifthCreate() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(InterstitialActivity.interstitialAd.isLoaded());
        // The base class sets createCount to -1, so the first create above brings it to 0, and
        // each of these four adds one, giving 1 to 4.
        for (int create = 1; create < 5; create++) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(create, InterstitialActivity.createCount);
        }
        // The fifth create shows the ad; closing it restarts the count and loads again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fifth counted create shows the loaded ad; closing it sets the count back to 0 and
        // loads the next ad, which the following line checks.
        assertEquals(0, InterstitialActivity.createCount);
        assertTrue(InterstitialActivity.interstitialAd.isLoaded());
    }

    @Test
    public void splashAdsShowTheInterstitialWithTheMainScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The splash create counted to 0, and the main screen's create counts once more, to 1,
        // without showing the ad.
        assertEquals(1, InterstitialActivity.createCount);

        PrefsHelper.putInt("SplashAds", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With SplashAds at 1, the main screen shows the interstitial on its own create, so the
        // count is back at 0 and the banner is visible.
        assertEquals(0, InterstitialActivity.createCount);
        assertEquals(View.VISIBLE, main.bannerAd.getVisibility());
    }

    @Test
    public void purchasedAppShowsNoAds() {
        PrefsHelper.putString("adlibsaba", "fgfvbfe");
        PrefsHelper.putInt("SplashAds", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No interstitial is loaded at all once the purchase marker is stored, so the static keeps
        // the null the base class set.
        assertNull(InterstitialActivity.interstitialAd);
        assertEquals(View.GONE, main.bannerAd.getVisibility());
        assertEquals(View.GONE, main.removeadsbtn.getVisibility());
    }
}
