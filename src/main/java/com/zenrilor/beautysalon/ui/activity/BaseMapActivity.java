package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;

import com.zenrilor.beautysalon.utils.AppForegroundTracker;

/**
 * Base of the map screen: a platform Activity (platform action bar) holding a MapView from its
 * layout, reported to AppForegroundTracker like BaseActivity.
 */
public class BaseMapActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        AppForegroundTracker.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppForegroundTracker.onActivityStopped(this);
    }
}
