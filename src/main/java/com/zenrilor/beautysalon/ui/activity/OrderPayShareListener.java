/*
 * Share button handler: passes the product of the fragment's current order to ShareHelper with the
 * fragment's activity as context, so the order must be set before a click.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.View;

import com.zenrilor.beautysalon.utils.ShareHelper;

class OrderPayShareListener implements View.OnClickListener {

    final OrderPaySuccessFragment fragment;

    OrderPayShareListener(OrderPaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.shareProduct(fragment.getActivity(), fragment.order.getProduct());
    }

}
