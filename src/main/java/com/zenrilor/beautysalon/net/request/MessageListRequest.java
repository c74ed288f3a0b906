/*
 * Builds a POST request for the user's message list. Only the token is added, and the response is
 * parsed into a NotificationListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.NotificationListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class MessageListRequest extends PagedApiRequest {
	
	@Override
	protected Object parseResponse(JSONObject response) {
		return parseResult(response);
	}
	
	public MessageListRequest() {
		setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_messages/");
        addToken();
	}


	/**
	 * Returns null when there is no response or when the response has no "messages" array.
	 * Otherwise a NotificationListResponse is built from the whole object.
	 */
	protected NotificationListResponse parseResult(JSONObject response) {
		if (response == null || response.optJSONArray("messages") == null)
			return null;
		return new NotificationListResponse().populate(response);
	}
	
}
