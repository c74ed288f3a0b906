/*
 * Starts a weixin prepayment for an order with an uncached POST keyed by the user id, sending the
 * order number and the user coupon id. The reply is parsed only when it holds prepay.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.OrderWeixinPrepayResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeixinPrepayRequest extends PagedApiRequest<OrderWeixinPrepayResponse> {

    public WeixinPrepayRequest(String orderNumber, long userCouponId) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/payment/weixin/prepay/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_number", orderNumber);
        params.put("use_voucher", userCouponId);
        setParams(params);
        addToken();
    }

    @Override
    protected OrderWeixinPrepayResponse parseResponse(JSONObject response) {
        // A null reply, or one without a prepay key, yields null, so callers must check for null;
        // the value of the prepay key itself is not inspected here.
        return response != null && response.has("prepay") ?
                new OrderWeixinPrepayResponse().populate(response) : null;
    }
}
