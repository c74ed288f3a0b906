package com.zenrilor.beautysalon.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.model.response.VoucherPayResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.PointsAndDateUtils;

import org.json.JSONObject;

/**
 * Handles the result of paying with a voucher.
 */
class VoucherPayCallback implements ApiCallback<VoucherPayResponse> {
    final OrderPaymentFragment fragment;

    VoucherPayCallback(OrderPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CancellableRequest<VoucherPayResponse> request, VoucherPayResponse response) {
        if (fragment.isAlive()) {
            Logger.info(fragment.tag, "voucher pay succeed");
            Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            // Points are added and shown only when the response reports more than zero.
            if (response.getPointsAdded() > 0) {
                PointsAndDateUtils.addPointsAndNotify(fragment.getActivity(), response.getPointsAdded());
            }
            fragment.onPaymentSuccess();
            // On success the pay-success screen opens before the activity closes, the same as the
            // Alipay success path.
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onFailure(CancellableRequest<VoucherPayResponse> request, JSONObject json) {
        // Failure and error show the same toast and leave the screen open; results that arrive
        // after the fragment is gone are dropped, as on success.
        if (fragment.isAlive()) {
            Logger.info(fragment.tag, "voucher pay fail");
            Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(CancellableRequest<VoucherPayResponse> request, VolleyError volleyError) {
        if (fragment.isAlive()) {
            Logger.info(fragment.tag, "voucher pay error");
            Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
