/*
 * Shows the activity_custom_type1 layout with an up arrow. The up button finishes the screen, and
 * any other menu item goes to the superclass; all content comes from that layout, since no
 * fragment or data is added here.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;

public class ShopActivityListActivity extends BaseSwipeBackActivity {

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopActivityListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_custom_type1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
