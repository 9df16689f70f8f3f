package com.wellelin.smartlight.Utils;

import a.n.d_2;
import a.n.g_2;
import a.n.k;
import a.n.o;

public class AppOpenManager_LifecycleAdapter implements d_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(k owner, g_2.a_2 event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        // onAny events call nothing, since the manager has no ON_ANY handler.
        if (onAny) {
            return;
        }
        // ON_START is delivered only once to onStart for each logger, by using bit 1 of the
        // "onStart" entry as a seen flag.
        if (event == g_2.a_2.ON_START) {
            if (hasLogger) {
                // Call onStart only once per logger
                Integer calls = logger.a.get("onStart");
                int mask = calls != null ? calls : 0;
                boolean wasCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            this.appOpenManager.onStart();
        }
    }
}
