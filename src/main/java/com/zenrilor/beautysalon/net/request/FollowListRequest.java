/*
 * Builds a POST request that fetches the session user's follow list. Its response is parsed into a
 * FavoriteListResponse. The user id is placed in the URL path and the token is sent as a body
 * parameter.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.FavoriteListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FollowListRequest extends PagedApiRequest {

	/**
	 * The base type is raw, so this override returns Object. It delegates to parseResult, where
	 * the typed model is built.
	 */
	@Override
	protected Object parseResponse(JSONObject response) {
		return parseResult(response);
	}
	
	public FollowListRequest() {
		setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/follow/list/"+SessionManager.getInstance().getUserId()+"/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SessionManager.getInstance().getToken());
        setParams(params);
	}

	/**
	 * Builds a new FavoriteListResponse and fills it from the whole response object.
	 */
	protected FavoriteListResponse parseResult(JSONObject response) {
		return new FavoriteListResponse().populate(response);
	}
	
}
