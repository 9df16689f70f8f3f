/*
 * Routes process lifecycle events to AppOpenManager without reflection, acting only on ON_START by
 * calling its onStart method.
 */
package com.wellelin.smartlight.Utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass is skipped because AppOpenManager has no handler that takes every
        // event.
        if (onAny) {
            return;
        }
        // ON_START is delivered only once to onStart for each logger.
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger there is no duplicate check, so onStart runs on every ON_START.
            if (hasLogger) {
                // Call onStart only once per logger
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            this.appOpenManager.onStart();
        }
    }
}
