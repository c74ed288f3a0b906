/*
 * Shows the payment-success screen. start packs an Order and a Product into the intent as
 * Serializable extras. onCreate reads them back, puts the product on the order and hands that
 * order to a new OrderPaySuccessFragment in R.id.container. Without an order the activity closes
 * itself.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.Product;

/**
 * Shown after an order is paid (or settled by a red packet); hosts an OrderPaySuccessFragment.
 */
public class OrderPaySuccessActivity extends BaseSwipeBackActivity {

    /**
     * KEY_ORDER and KEY_PRODUCT must match the keys onCreate reads. A null product still starts
     * the screen, and the order then keeps whatever product it already carried.
     */
    public static void start(Context context, Order order, Product product) {
        Intent intent = new Intent(context, OrderPaySuccessActivity.class);
        intent.putExtra("KEY_ORDER", order);
        intent.putExtra("KEY_PRODUCT", product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("支付成功");
        setContentView(R.layout.activity_order_pay_success);
        Order order = (Order) getIntent().getSerializableExtra("KEY_ORDER");
        // This check runs before the savedInstanceState test, so a missing order extra also closes
        // a recreated activity.
        if (order == null) {
            finish();
            return;
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one it already holds, and adding another would stack two in the container.
        if (savedInstanceState == null) {
            // The product the user booked is shown and shared with the order.
            Product product = (Product) getIntent().getSerializableExtra("KEY_PRODUCT");
            if (product != null) {
                order.setProduct(product);
            }
            OrderPaySuccessFragment fragment = new OrderPaySuccessFragment();
            fragment.setOrder(order);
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
