package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.fragment.ShopGoodsFragment;

/**
 * Shop page: hosts a ShopGoodsFragment for the KEY_SHOP and KEY_CATEGORY extras.
 */
public class MerchantGoodsListActivity extends BaseSwipeBackActivity {

    public static void start(Context context, long categoryId, Shop shop) {
        Intent intent = new Intent(context, MerchantGoodsListActivity.class);
        intent.putExtra("KEY_CATEGORY", categoryId);
        intent.putExtra("KEY_SHOP", shop);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_merchant_goods_list);
        Shop shop = (Shop) getIntent().getSerializableExtra("KEY_SHOP");
        // Without a shop the fragment has nothing to load.
        if (shop == null) {
            finish();
            return;
        }
        setTitle(shop.getName());
        if (savedInstanceState == null) {
            ShopGoodsFragment fragment = new ShopGoodsFragment();
            fragment.setShop(shop);
            fragment.setCategoryId(getIntent().getLongExtra("KEY_CATEGORY", 0L));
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
