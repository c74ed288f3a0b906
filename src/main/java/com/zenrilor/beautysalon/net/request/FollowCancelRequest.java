/*
 * Builds a POST request that cancels one or more follows for the session user. The user id goes in
 * the URL path; the ids are sent as one comma-separated string, together with the token.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FollowCancelRequest extends PagedApiRequest<JSONObject> {
	
	public FollowCancelRequest(long... ids) {
		setPost();
		setUrl(ApiConfig.BASE_URL+"/salon/user_center/follow/cancel/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		// The ids are joined with commas and the trailing comma is cut off, so ids 3 and 7 give
		// "3,7". With no ids the "ids" parameter is left out, and only the token is sent.
		if (ids != null && ids.length > 0) {
			String str = "";
			for (int i = 0; i < ids.length; i++) {
				str +=  ids[i] + ",";
			}
			params.put("ids", str.substring(0, str.length()-1));
		}
		params.put("token", SessionManager.getInstance().getToken());
		setParams(params);
	}
	
}
