/*
 * Checks the signed-in user's current password with an uncached POST carrying the session token
 * and the password.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordValidationRequest extends PagedApiRequest<JSONObject> {

    public PasswordValidationRequest(String password) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_validation/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The token is read from SessionManager once, at construction, and sent as a body field
        // rather than through addToken.
        params.put("token", SessionManager.getInstance().getToken());
        params.put("password", password);
        setParams(params);
    }
}
