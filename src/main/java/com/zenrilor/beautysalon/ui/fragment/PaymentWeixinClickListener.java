/*
 * Hands a click on the payment screen's WeChat option to OrderPaymentFragment, keeping the tapped
 * view so the fragment's single onClick knows which view fired.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced clicks to OrderPaymentFragment.onClick. A burst of taps counts as a single
 * click.
 */
class PaymentWeixinClickListener extends DebouncingOnClickListener {
    final OrderPaymentFragment$$ViewInjector injector;
    final OrderPaymentFragment fragment;

    PaymentWeixinClickListener(OrderPaymentFragment$$ViewInjector injector, OrderPaymentFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The Alipay, submit and vouchers listeners call this same method, so only the view
        // argument tells their clicks apart.
        fragment.onClick(view);
    }
}
