/*
 * Lists the current user's vouchers, keyed by user id in the path and optionally narrowed to one
 * product, and parses the reply into a VoucherListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.VoucherListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoucherListRequest extends PagedApiRequest<VoucherListResponse> {

    public VoucherListRequest(long orderId) {
        super();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/voucher/list/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The argument is sent under product_id, and only when it is above zero; 0 or less leaves
        // the key out.
        if (orderId > 0) {
            params.put("product_id", orderId);
        }
        setParams(params);
        addToken();
    }

    @Override
    protected VoucherListResponse parseResponse(JSONObject response) {
        return new VoucherListResponse().populate(response);
    }
}
