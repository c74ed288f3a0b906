/*
 * Builds an uncached POST request that shares one red packet, identified by its id. The session
 * user id goes in the URL path, and the token is added after the id parameter.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HongbaoShareRequest extends PagedApiRequest<JSONObject> {
	
	public HongbaoShareRequest(long id) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/weixin/hongbao/share/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		setParams(params);
		addToken();
	}
	
}
