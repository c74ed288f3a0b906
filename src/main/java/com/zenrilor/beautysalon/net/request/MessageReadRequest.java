/*
 * Builds an uncached POST request that marks one message as read, sending its id as message_id
 * along with the token.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageReadRequest extends PagedApiRequest<JSONObject> {
	
	public MessageReadRequest(long id) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/user_center/mark_as_read/");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("message_id", id);
		setParams(params);
		addToken();
	}
	
}
