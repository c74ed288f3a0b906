/*
 * Answers a dialog for the payment fragment with no action. Each of its three handlers is empty,
 * so any choice leaves the fragment unchanged.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.utils.DialogCallback;

class PaymentDialogListener implements DialogCallback {
    final OrderPaymentFragment fragment;

    PaymentDialogListener(OrderPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onItemSelected(CharSequence charSequence, int i) {
    }
}
