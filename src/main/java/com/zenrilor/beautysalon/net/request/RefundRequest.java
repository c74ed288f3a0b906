/*
 * Builds an uncached POST request that asks for a refund of one order, identified by its order
 * number string. The user id goes in the URL path, and the token is added after the parameters.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RefundRequest extends PagedApiRequest<JSONObject> {
	
	public RefundRequest(String id) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/payment/refund/request/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_number", id);
		setParams(params);
		addToken();
	}
	
}
