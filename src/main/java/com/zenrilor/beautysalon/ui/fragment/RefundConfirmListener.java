/*
 * Connects the refund confirmation dialog to OrderRefundFragment: only the positive button acts,
 * by calling requestRefund, while cancel and item selection do nothing.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.utils.DialogCallback;

class RefundConfirmListener implements DialogCallback {
    final OrderRefundFragment fragment;

    RefundConfirmListener(OrderRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPositive() {
        fragment.requestRefund();
    }

    @Override public void onNegative() {
    }

    @Override public void onItemSelected(CharSequence text, int which) {
    }
}
