/*
 * Builds an uncached POST request that records a share action. It sends a fixed type value and the
 * session token, and parses the reply into a RecordShareResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.RecordShareResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecordShareRequest extends PagedApiRequest {
	
	@Override
	protected Object parseResponse(JSONObject response) {
		return parseResult(response);
	}
	
	public RecordShareRequest() {
		setPost();
		setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/record/share/");
        Map<String, Object> params = new HashMap<String, Object>();
        // Every share recorded through this class sends type 1; the constructor has no way to
        // choose a different value.
        params.put("type", 1);
        params.put("token", SessionManager.getInstance().getToken());
        setParams(params);
	}


	/**
	 * A null response yields null instead of an empty model, so callers must check for it.
	 */
	protected RecordShareResponse parseResult(JSONObject response) {
		if (response == null)
			return null;
		return new RecordShareResponse().populate(response);
	}
	
}
