/*
 * Dialog callback that carries everything needed to open the order detail screen. Confirming
 * launches OrderDetailActivity with the captured order, shop, product and two flags; cancelling or
 * picking a list item does nothing.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.utils.DialogCallback;

final class PriceChangeConfirmListener implements DialogCallback {

    final Context context;

    final Order order;

    final Shop shop;

    final Product product;

    final boolean productInfoClickable;

    final boolean review;

    /**
     * All six values are captured here and passed through unchanged when the user confirms.
     */
    PriceChangeConfirmListener(Context context, Order order, Shop shop, Product product, boolean productInfoClickable, boolean review) {
        this.context = context;
        this.order = order;
        this.shop = shop;
        this.product = product;
        this.productInfoClickable = productInfoClickable;
        this.review = review;
    }

    @Override
    public void onNegative() {
        //NOP
    }

    @Override
    public void onPositive() {
        OrderDetailActivity.launch(context, order, shop, product, productInfoClickable, review);
    }

    @Override
    public void onItemSelected(CharSequence text, int which) {
        //NOP
    }
}
