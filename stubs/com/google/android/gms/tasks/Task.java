// Stand-in for Google Play services' Task: holds a finished result and hands it to the listener
// at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Runs inline, not posted later.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
