/*
 * Receives the result of the voucher list lookup for the payment screen. It records in the
 * fragment whether any voucher applies and picks the matching hint text. A successful reply with a
 * null or empty list counts as no vouchers. Failure and error set the unavailable hint without
 * touching vouchersAvailable. Replies that arrive after the fragment is gone are ignored.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.VoucherListResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.utils.Logger;

import org.json.JSONObject;

/**
 * Sets the voucher hint on the payment screen. The product id appears only in log lines.
 */
class VoucherInfoCallback implements ApiCallback<VoucherListResponse> {
    final OrderPaymentFragment fragment;
    final long productId;

    VoucherInfoCallback(OrderPaymentFragment fragment, long productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onSuccess(CancellableRequest<VoucherListResponse> request, VoucherListResponse response) {
        if (fragment.isAlive()) {
            Logger.info(fragment.tag, "refresh voucher info " + this.productId + " succeed");
            // For example, a list of two vouchers sets the flag to true and shows the available
            // hint, while an empty list sets it to false.
            fragment.vouchersAvailable = response.getVoucherList() != null && !response.getVoucherList().isEmpty();
            if (fragment.vouchersAvailable) {
                fragment.vouchersIndicatorView.setText(R.string.vouchers_available);
            } else {
                fragment.vouchersIndicatorView.setText(R.string.vouchers_unavailable);
            }

        }
    }

    @Override
    public void onFailure(CancellableRequest<VoucherListResponse> request, JSONObject jsonObject) {
        if (fragment.isAlive()) {
            Logger.error(fragment.tag, "get voucher info for" + this.productId + " fail");
            // The hint falls back to unavailable, so the text no longer claims vouchers after a
            // failed refresh, even if an earlier success had set the flag to true.
            fragment.vouchersIndicatorView.setText(R.string.vouchers_unavailable);
        }
    }

    @Override
    public void onError(CancellableRequest<VoucherListResponse> request, VolleyError volleyError) {
        if (fragment.isAlive()) {
            Logger.error(fragment.tag, "refresh voucher info for " + this.productId + " error");
            fragment.vouchersIndicatorView.setText(R.string.vouchers_unavailable);
        }
    }
}
