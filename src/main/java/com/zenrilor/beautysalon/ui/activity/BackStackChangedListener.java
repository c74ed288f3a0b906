/*
 * Finishes the activity as soon as its fragment back stack stops growing, with the activity's
 * backStackEntryCount field as the shared high-water mark.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.FragmentManager;

class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

    final MainActivity activity;

    BackStackChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // A push raises the stored count; a pop or an unchanged count, such as 2 stored and 1 now,
        // lands in else.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > activity.backStackEntryCount) {
            activity.backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        } else {
            activity.finish();
        }
    }
}
