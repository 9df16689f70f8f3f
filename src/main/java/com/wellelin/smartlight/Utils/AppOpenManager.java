/*
 * Shows a full-screen app-open ad whenever the app process comes to the foreground. It listens to
 * every activity's lifecycle to remember which activity to show on, and to the process lifecycle
 * so that ON_START calls showAdIfAvailable. That method shows a loaded ad less than 4 hours old,
 * or otherwise starts a load, and dismissing a shown ad clears it and loads the next one.
 * appOpenAd, loadTime, isLoadingAd and isShowingAd are shared between these callbacks and the load
 * callback.
 */
package com.wellelin.smartlight.Utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.flashapp.core.util.PrefsHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.wellelin.smartlight.Application.MyApplication;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MyApplication application;
    /**
     * Set when an activity starts or resumes, and cleared when any activity is destroyed, not only
     * the one stored here.
     */
    public Activity currentActivity;
    public long loadTime = 0;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // loadTime is set again when each ad loads, so the 4-hour window counts from that load.
        loadTime = (new Date()).getTime();
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                loadTime = (new Date()).getTime();
                isLoadingAd = false;
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
            }
        };
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * isLoadingAd blocks overlapping requests; both load callbacks reset it.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(this.application, "ca-app-pub-0000000000000000/0000000000", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * 14400000 ms is 4 × 60 × 60 × 1000. An ad loaded five hours ago fails this test, so loadAd no
     * longer treats it as unused and fetches a replacement.
     */
    public boolean isAdAvailable() {
        // An ad counts as available for 4 hours after loadTime
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    public void showAdIfAvailable() {
        // An ON_START that arrives while an ad is on screen skips showing and falls to the load
        // branch, where loadAd returns early if the current ad is still fresh.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // Both showing and loading are gated by the same stored-preference check that decided
            // whether MyApplication created this manager.
            if (PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
                appOpenAd.show(currentActivity, fullScreenContentCallback);
            }

        } else {

            if (PrefsHelper.getString("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
                loadAd();
            }
        }
    }
}
