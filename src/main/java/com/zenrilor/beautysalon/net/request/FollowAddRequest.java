/*
 * Builds a POST request that makes the session user follow one item. The user id is placed in the
 * URL path, while the followed item's id and the session token go in the body parameters.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.FavoriteListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class FollowAddRequest extends PagedApiRequest<FavoriteListResponse> {
	
	public FollowAddRequest(long ids) {
		setPost();
		setUrl(ApiConfig.BASE_URL+"/salon/user_center/follow/add/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", ids);
		params.put("token", SessionManager.getInstance().getToken());
		setParams(params);
	}
	
}
