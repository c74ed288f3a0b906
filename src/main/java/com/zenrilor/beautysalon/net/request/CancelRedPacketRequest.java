/*
 * Sends an uncached POST that cancels the red packet (hongbao) tied to one order. It is addressed
 * by the current user's id and carries the order number plus whatever addToken adds.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelRedPacketRequest extends PagedApiRequest<JSONObject> {

    public CancelRedPacketRequest(String orderNumber) {
        // parseResponse is not overridden here, so the response is handled by PagedApiRequest.
        super();
        setPost();
        setShouldCache(false);
        // The path ends with the session user id taken at construction time, followed by a closing
        // slash.
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/order/cancel/hongbao/" + SessionManager.getInstance().getUserId()+"/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_number", orderNumber);
        setParams(params);
        addToken();
    }
}
