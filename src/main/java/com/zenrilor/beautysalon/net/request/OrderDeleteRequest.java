/*
 * Builds an uncached POST request that deletes one or more of the session user's orders. The ids
 * are sent as a comma-separated string together with the token.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDeleteRequest extends PagedApiRequest<JSONObject> {
	
	public OrderDeleteRequest(long... ids) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/user_center/order/delete/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		// The ids 12 and 40 are sent as order_ids=12,40. With no ids, order_ids is omitted and
		// only the token is sent.
		if (ids != null && ids.length > 0) {
			String str = "";
			for (int i = 0; i < ids.length; i++) {
				str +=  ids[i] + ",";
			}
			params.put("order_ids", str.substring(0, str.length()-1));
		}
		params.put("token", SessionManager.getInstance().getToken());
		setParams(params);
	}
	
	
}
