/*
 * Screen listing a shop's comments: launch packs the shop id and score into the intent, and
 * onCreate unpacks them into a ShopCommentsFragment that is added once to the container.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;

/**
 * 评论列表
 */
public class ShopCommentsListActivity extends BaseSwipeBackActivity {

    public static void launch(Context context, long shopId, float score) {
        Intent intent = new Intent(context, ShopCommentsListActivity.class);
        intent.putExtra("SHOP_ID", shopId);
        intent.putExtra("SCORE", score);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //回退按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_shop_comments_list);

        Intent intent = getIntent();
        // Without a shop id the activity closes at once; the score is not required and defaults to
        // 0.
        if (!intent.hasExtra("SHOP_ID")) {
            finish();
        } else {
            long shopId = intent.getLongExtra("SHOP_ID", 0L);
            float score = intent.getFloatExtra("SCORE", 0f);
            // On recreation the fragment manager restores the fragment, so adding it again would
            // stack a second copy.
            if (savedInstanceState == null) {
                ShopCommentsFragment fragment = new ShopCommentsFragment();
                fragment.setShopId(shopId);
                fragment.setScore(score);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow simply finishes, returning to whatever screen is below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
