/*
 * Runs the same profile fetch as UserInfoRequest, but with a token supplied by the caller. That
 * token is sent in the body, kept in a field and exposed through getToken.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoUpdateRequest extends PagedApiRequest<UserInfo> {

    private String token;

    public UserInfoUpdateRequest(String token) {
        super();
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_update//");
        Map<String, Object> params = new HashMap<String, Object>();
        this.token = token;
        params.put("token", token);
        setParams(params);
    }

    @Override
    protected UserInfo parseResponse(JSONObject response) {
        // A missing or non-object user_info reaches UserInfo.populate as null.
        return new UserInfo().populate(response.optJSONObject("user_info"));
    }

    public String getToken() {
        return token;
    }
}
