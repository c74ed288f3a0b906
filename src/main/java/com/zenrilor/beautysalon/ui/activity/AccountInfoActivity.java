/*
 * Opens the account info screen by placing an AccountInfoFragment in its container. start is the
 * entry point from any Context, and the up arrow closes the screen.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.AccountInfoFragment;

/**
 * Hosts a AccountInfoFragment.
 */
public class AccountInfoActivity extends BaseSwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("个人信息");
        setContentView(R.layout.activity_account_info);
        // On recreation the fragment manager restores the fragment that was already added, so the
        // fragment is added only when there is no saved state, which avoids two copies stacked in
        // the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AccountInfoFragment())
                    .commit();
        }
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
