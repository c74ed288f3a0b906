/*
 * Shows the about screen, with a version line built from the version string resource and
 * SessionManager's version name, and closes when the action bar's up arrow is tapped.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.SessionManager;

/**
 * Static about screen: app name and version.
 */
public class AboutUsActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("关于我们");
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.version_text)).setText(getString(R.string.version) + " "
                + SessionManager.getInstance().getVersionName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen instead of navigating to a parent; other items go to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
