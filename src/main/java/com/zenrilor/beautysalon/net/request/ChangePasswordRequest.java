/*
 * Sends an uncached POST that sets a new password, authenticating with the token passed in by the
 * caller rather than the one held by SessionManager.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordRequest extends PagedApiRequest<JSONObject> {

    private String newPassword;
    private String token;

    public ChangePasswordRequest(String newPassword, String token) {
        super();
        setPost();
        setShouldCache(false);
        this.newPassword = newPassword;
        this.token = token;
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_changepass/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The token travels as a body field next to passwd_new, and addToken is not called here,
        // so this token alone identifies the user.
        params.put("token", token);
        params.put("passwd_new", newPassword);
        setParams(params);
    }
}
