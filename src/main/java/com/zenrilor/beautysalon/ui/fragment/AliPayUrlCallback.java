/*
 * Handles the reply to a request for an order's Alipay payment string. On success it passes the
 * string to the fragment to start paying; failure and error only write a log line. Each branch
 * first checks that the fragment is still alive, so replies that come back after it has gone do
 * nothing, and every log line names the order id.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.model.response.AliPrepayResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.utils.Logger;

import org.json.JSONObject;

class AliPayUrlCallback implements ApiCallback<AliPrepayResponse> {
    final OrderPaymentFragment fragment;

    AliPayUrlCallback(OrderPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CancellableRequest<AliPrepayResponse> request, AliPrepayResponse response) {
        if (fragment.isAlive()) {
            Logger.info(fragment.tag, "get ali pay url for order " + fragment.order.getId() + " succeed");
            fragment.startAlipayPayment(response.getAliPayUrl());
        }
    }

    @Override
    public void onFailure(CancellableRequest<AliPrepayResponse> request, JSONObject jsonObject) {
        // Nothing is shown to the user on failure or error, so the payment screen stays as it was.
        if (fragment.isAlive()) {
            Logger.error(fragment.tag, "get ali pay url for order " + fragment.order.getId() + " fail");
        }
    }

    @Override
    public void onError(CancellableRequest<AliPrepayResponse> request, VolleyError volleyError) {
        if (fragment.isAlive()) {
            Logger.error(fragment.tag, "get ali pay url for order " + fragment.order.getId() + " error");
        }
    }
}
