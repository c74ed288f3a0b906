package com.zenrilor.beautysalon.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.utils.AppForegroundTracker;

/**
 * Base of the app's screens: support action bar from the theme, status bar in themeColor, and
 * started/stopped reported to AppForegroundTracker.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Colour resource of the status bar; subclasses may change it in onCreate, it is applied in
     * onPostCreate.
     */
    protected int themeColor = R.color.app_main;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, themeColor));
        }
    }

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
