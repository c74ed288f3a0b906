package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.NotificationListFragment;

/**
 * Hosts a NotificationListFragment.
 */
public class MyNotificationActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的消息");
        setContentView(R.layout.activity_my_notification);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NotificationListFragment())
                    .commit();
        }
    }

    /**
     * Called by the hosted list when it enters or leaves edit mode; the list's own
     * onCreateOptionsMenu then offers edit or cancel.
     */
    public void refreshMenu(boolean editable) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
