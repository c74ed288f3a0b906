package com.zenrilor.beautysalon.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.fragment.MerchantGoodsInfoFragment;

/**
 * Hosts a MerchantGoodsInfoFragment built from the KEY_SHOP, KEY_PRODUCT and
 * KEY_MORE_PRODUCT_DETAIL extras.
 */
public class GoodsInfoActivity extends BaseSwipeBackActivity {

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setLogo(android.R.color.transparent);
        setContentView(R.layout.activity_goods_info);

        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            final MerchantGoodsInfoFragment fragment = new MerchantGoodsInfoFragment();
            fragment.setShop((Shop) getIntent().getSerializableExtra("KEY_SHOP"));
            fragment.setProduct((Product) getIntent().getSerializableExtra("KEY_PRODUCT"));
            fragment.setLoading(getIntent().getBooleanExtra("KEY_MORE_PRODUCT_DETAIL", false));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Up closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
