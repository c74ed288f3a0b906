/*
 * Pays for an order with a voucher through a POST keyed by the current user's id, carrying the
 * order number and the user coupon id, and parses the reply into a VoucherPayResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.VoucherPayResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoucherPayRequest extends PagedApiRequest<VoucherPayResponse> {

    public VoucherPayRequest(String orderNumber, long userCouponId) {
        super();
        // Unlike WeixinPrepayRequest, caching is not switched off here, so the base class setting
        // applies.
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/payment/voucher/pay/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_number", orderNumber);
        params.put("use_voucher", userCouponId);
        setParams(params);
        addToken();
    }

    @Override
    protected VoucherPayResponse parseResponse(JSONObject response) {
        return new VoucherPayResponse().populate(response);
    }
}
