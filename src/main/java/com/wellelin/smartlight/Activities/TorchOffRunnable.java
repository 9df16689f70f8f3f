/*
 * Turns the activity's flash off through whichever camera path is active, only when torchOn is
 * set, and leaves torchActive and any scheduled strobe untouched.
 */
package com.wellelin.smartlight.Activities;

class TorchOffRunnable implements Runnable {
    private final MainActivity mainActivity;

    public TorchOffRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        if (mainActivity.torchOn) {
            mainActivity.torchOn = false;
            if (mainActivity.legacyCamera) {
                mainActivity.applyTorchParameters(mainActivity.torchOn);
            } else {
                mainActivity.setTorchMode(mainActivity.torchOn);
            }
        }
    }
}
