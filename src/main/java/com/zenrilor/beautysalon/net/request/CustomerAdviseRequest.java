/*
 * Submits one piece of user feedback as an uncached POST carrying the session user id and the
 * message text.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 用户意见提交
 */
public class CustomerAdviseRequest extends PagedApiRequest<JSONObject> {

    public CustomerAdviseRequest(String message) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/customer_advise/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is taken from SessionManager at construction and sent in the body, not the
        // path, and no token is attached.
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("mesg", message);
        setParams(params);
    }
}
