/*
 * Sends an uncached POST that moves the account to a new phone number, proving it with an SMS
 * verify code and the session token, and parses the reply into a UserResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePhoneRequest extends PagedApiRequest<UserResponse> {

    public ChangePhoneRequest(String newPhone, String verifyCode) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_change_phone/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The token is copied from SessionManager into the body once, at construction, instead of
        // through addToken; a null session token goes in as null, which HashMap accepts.
        params.put("token", SessionManager.getInstance().getToken());
        params.put("cellphone_new", newPhone);
        params.put("verify_code", verifyCode);
        setParams(params);
    }

    @Override
    protected UserResponse parseResponse(JSONObject response) {
        return new UserResponse().populate(response);
    }
}
