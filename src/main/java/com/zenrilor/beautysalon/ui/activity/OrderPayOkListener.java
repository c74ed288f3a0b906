/*
 * Handles the OK button on the payment success screen by opening the account page from the
 * fragment's activity.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.View;

class OrderPayOkListener implements View.OnClickListener {

    final OrderPaySuccessFragment fragment;

    OrderPayOkListener(OrderPaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startMyAccount(fragment.getActivity());
    }
}
