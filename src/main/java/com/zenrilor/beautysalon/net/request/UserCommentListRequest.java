/*
 * Fetches the signed-in user's reviews by POST with the token and parses them into an
 * OrderListResponse, whose order list comes from the reply's "comments" array.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.OrderListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import org.json.JSONObject;

public class UserCommentListRequest extends PagedApiRequest {
	
    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }
    
    public UserCommentListRequest() {
    	setPost();
    	// The user id is read from SessionManager when the request is built, so a later sign-in
    	// does not change the URL of a request that already exists.
    	setUrl(ApiConfig.BASE_URL + "/salon/user_center/get/comments/"+SessionManager.getInstance().getUserId()+"/");
    	addToken();
    }

    protected OrderListResponse parseResult(JSONObject response) {
    	// Returns null when the body or its "comments" array is missing, so callers must handle
    	// null. populate is told to read "comments".
    	if (response == null || response.optJSONArray("comments") == null)
    		return null;
        return new OrderListResponse().populate(response,"comments");
    }
    
}
