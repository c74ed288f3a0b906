/*
 * Builds an uncached POST request that deletes red packets for the session user. Usable and
 * sharable ids are sent as two separate comma-separated parameters.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HongbaoDeleteRequest extends PagedApiRequest<JSONObject> {
	
	public HongbaoDeleteRequest(List<Long> usables,List<Long> sharables) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/weixin/hongbao/delete/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		// Each list is joined with commas and the trailing comma is cut off. An empty list leaves
		// str empty, so that parameter is omitted: usables [5, 9] with empty sharables sends only
		// usable=5,9. Both lists must be non-null, or the for-each loop throws.
		String str = "";
		for (long id : usables) {
			str += id + ",";
		}
		if (!str.isEmpty()) {
			params.put("usable", str.substring(0, str.length()-1));
		}
		str = "";
		for (long id : sharables) {
			str += id + ",";
		}
		if (!str.isEmpty()) {
			params.put("sharable", str.substring(0, str.length()-1));
		}
		setParams(params);
		addToken();
	}
	
}
