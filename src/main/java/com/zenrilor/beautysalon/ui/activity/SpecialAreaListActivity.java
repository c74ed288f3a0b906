/*
 * Shows the products of one special area. launch passes the id and title in the intent; the title
 * goes to the action bar, and the id reaches a SpecialAreaFragment through its arguments Bundle.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.SpecialAreaFragment;

/**
 * 专区列表
 */
public class SpecialAreaListActivity extends BaseSwipeBackActivity {

    public static void launch(Context context, long areaId, String areaTitle) {
        Intent intent = new Intent(context, SpecialAreaListActivity.class);
        intent.putExtra("AREA_ID", areaId);
        intent.putExtra("AREA_TITLE", areaTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("AREA_TITLE"));
        setContentView(R.layout.activity_special_area_product_list);
        // Only the first creation adds the fragment; after recreation the restored one is reused.
        if (savedInstanceState == null) {
            SpecialAreaFragment fragment = new SpecialAreaFragment();
            Bundle args = new Bundle();
            // A missing id falls back to 0; the arguments keep the id across fragment recreation.
            args.putLong("AREA_ID", getIntent().getLongExtra("AREA_ID", 0L));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
