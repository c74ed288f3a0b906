package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.RedPacketShopListFragment;

/**
 * Shops that accept a red-packet class; hosts a RedPacketShopListFragment for the
 * "KEY_RED_PACKET_CLASS_ID" extra (int).
 */
public class RedPacketShopListActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("可用商家");
        setContentView(R.layout.activity_red_packet_shop_list);
        if (savedInstanceState == null) {
            RedPacketShopListFragment fragment = new RedPacketShopListFragment();
            // Without the extra the class id stays negative and the fragment loads nothing.
            fragment.setClassId(getIntent().getIntExtra("KEY_RED_PACKET_CLASS_ID", -1));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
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
