/*
 * Turns the music player's flash off once, and only if a flash is pending. The flag is cleared
 * first, so the false value goes to the legacy flash-mode call or to the torch call.
 */
package app.ads;

import com.wellelin.smartlight.Activities.MusicPlayerActivity;

public class FlashOffRunnable implements Runnable {
    public final MusicPlayerActivity activity;

    public FlashOffRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.flashPending) {
            activity.flashPending = false;
            if (activity.legacyCamera) {
                activity.applyFlashMode(activity.flashPending);
            } else {
                activity.setTorch(activity.flashPending);
            }
        }
    }
}
