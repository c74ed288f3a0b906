/*
 * Task that only resets the activity's shared exitPending flag to false; its timing is set by
 * whoever schedules it.
 */
package com.zenrilor.beautysalon.ui.activity;

class ExitRunnable implements Runnable {

    final MainActivity activity;

    ExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
