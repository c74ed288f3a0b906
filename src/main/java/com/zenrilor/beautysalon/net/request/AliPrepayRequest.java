/*
 * Starts an ali prepayment for an existing order. It sends a POST to a path keyed by the signed-in
 * user's id, carrying the order number and the chosen coupon id, and the reply becomes an
 * AliPrepayResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.AliPrepayResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliPrepayRequest extends PagedApiRequest<AliPrepayResponse> {

    public AliPrepayRequest(String orderNumber, long userCouponId) {
        super();
        setPost();
        // The user id is read from SessionManager when the object is built, so the URL reflects
        // the session at construction time and not at send time.
        setUrl(ApiConfig.BASE_URL + "/salon/payment/ali/prepay/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_number", orderNumber);
        // userCouponId goes out under use_voucher as given, with no check here for zero or
        // negative values.
        params.put("use_voucher", userCouponId);
        setParams(params);
        addToken();
    }

    @Override
    protected AliPrepayResponse parseResponse(JSONObject response) {
        return new AliPrepayResponse().populate(response);
    }
}
