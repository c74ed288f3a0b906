package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.VouchersFragment;

/**
 * Hosts a VouchersFragment: the user's vouchers, or, started for a result with a product id, a
 * picker whose chosen voucher goes back in the "KEY_VOUCHER" extra when the screen closes.
 */
public class MyVouchersActivity extends BaseSwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyVouchersActivity.class));
    }

    public static void startForResult(Activity activity, long productId, long selectedVoucherId, int requestCode) {
        Intent intent = new Intent(activity, MyVouchersActivity.class);
        intent.putExtra("KEY_PRODUCT_ID", productId);
        intent.putExtra("KEY_SELECTED_ID", selectedVoucherId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的代金券");
        setContentView(R.layout.activity_my_vouchers);
        if (savedInstanceState == null) {
            VouchersFragment fragment = new VouchersFragment();
            // The fragment's voucherId is the product id; a positive one turns on picking.
            if (getIntent().hasExtra("KEY_PRODUCT_ID")) {
                fragment.setVoucherId(getIntent().getLongExtra("KEY_PRODUCT_ID", -1));
                fragment.setSelectedId(getIntent().getLongExtra("KEY_SELECTED_ID", 0));
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    /**
     * Back and up both end here, so the picked voucher (null when none is checked) is always
     * returned to the order.
     */
    @Override
    public void finish() {
        VouchersFragment fragment = (VouchersFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (getIntent().hasExtra("KEY_PRODUCT_ID") && fragment != null && fragment.getView() != null) {
            Intent data = new Intent();
            data.putExtra("KEY_VOUCHER", fragment.getSelectedVoucher());
            setResult(RESULT_OK, data);
        }
        super.finish();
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
