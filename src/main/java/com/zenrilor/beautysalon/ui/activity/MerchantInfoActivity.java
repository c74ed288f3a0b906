package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.fragment.MerchantInfoFragment;

/**
 * Shop details: hosts a MerchantInfoFragment for the KEY_SHOP extra.
 */
public class MerchantInfoActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_merchant_info);
        Shop shop = (Shop) getIntent().getSerializableExtra("KEY_SHOP");
        if (shop == null) {
            finish();
            return;
        }
        setTitle(shop.getName());
        if (savedInstanceState == null) {
            MerchantInfoFragment fragment = new MerchantInfoFragment();
            fragment.setShop(shop);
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
