/*
 * Runnable whose only job is to call navigateToMain on the SplashActivity it was given.
 */
package com.zenrilor.beautysalon.ui.activity;

class SplashRunnable implements Runnable {

    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateToMain();
    }
}
