package com.wellelin.smartlight.Utils;

import a.b.k.q;
import a.n.g_2;
import a.n.j;
import a.n.r;
import a.n.s;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import c.c.b.b.a.e_2;
import c.c.b.b.a.l;
import c.c.b.b.a.t.a_2;
import c.c.b.b.e.q.f_2;
import c.c.b.b.h.a.cb;
import c.c.b.b.h.a.ik2;
import c.c.b.b.h.a.lf2;
import c.c.b.b.h.a.lj2;
import c.c.b.b.h.a.nj2;
import c.c.b.b.h.a.nm2;
import c.c.b.b.h.a.sj2;
import c.c.b.b.h.a.xk2;

import com.wellelin.smartlight.Application.MyApplication;

import java.util.Date;

/**
 * Keeps a single app-open ad; it tracks the foreground activity through lifecycle callbacks and
 * tries to show the ad whenever the process returns to the foreground.
 */
public class AppOpenManager implements j, Application.ActivityLifecycleCallbacks {
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public final MyApplication application;
    public Activity currentActivity;
    public long loadTime = 0;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registers with the process-wide lifecycle so onStart fires on app foregrounding rather
        // than on each activity start.
        s.j.g.a(this);
        // loadTime is set only here, so the 4-hour window counts from construction, not from when
        // each ad loads.
        loadTime = (new Date()).getTime();
        loadCallback = new a_2.a_3() {
            @Override
            public void a(a_2 ad) {
                AppOpenManager.this.appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void a(l loadAdError) {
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

    @r(g_2.a_2.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * isLoadingAd blocks overlapping requests; both load callbacks reset it, but a RemoteException
     * below leaves it true.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        e_2 request = new e_2.a_2().a();

        q.i.b(this.application, "Context cannot be null.");
        q.i.b((Object) "ca-app-pub-0000000000000000/0000000000", (Object) "adUnitId cannot be null.");
        q.i.b(request, "AdRequest cannot be null.");
        nm2 requestInfo = request.a;
        cb adapterCreator = new cb();
        try {
            nj2 adSize = nj2.h();
            xk2 adManager = ik2.j.b.a(this.application, adSize, "ca-app-pub-0000000000000000/0000000000", adapterCreator);
            adManager.a(new sj2(1));
            adManager.a(new lf2(this.loadCallback));
            adManager.b(lj2.a(this.application, requestInfo));
        } catch (RemoteException e) {
            f_2.e("#007 Could not call remote method.", e);
        }
    }

    public boolean isAdAvailable() {
        // An ad counts as available for 4 hours after loadTime
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            c.c.b.b.a.j fullScreenContentCallback =
                    new c.c.b.b.a.j() {
                        @Override
                        public void a() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void a(c.c.b.b.a.a_2 adError) {
                        }

                        @Override
                        public void b() {
                            isShowingAd = true;
                        }
                    };

            if (c.d.a.e.a_2.a("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
                // currentActivity can be null here if the last activity was destroyed.
                appOpenAd.a(currentActivity, fullScreenContentCallback);
            }

        } else {

            if (c.d.a.e.a_2.a("adlibsaba", "fefggbr").equalsIgnoreCase("fefggbr")) {
                loadAd();
            }
        }
    }
}
