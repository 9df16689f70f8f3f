package com.wellelin.smartlight.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity while battery optimisations are ignored, and stopped in its onDestroy.
 */
public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, never bound.
        return null;
    }
}
