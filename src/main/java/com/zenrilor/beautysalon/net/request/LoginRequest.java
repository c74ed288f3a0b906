/*
 * Logs a user in with phone number and password through an uncached POST, and parses the reply
 * into a UserResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginRequest extends PagedApiRequest<UserResponse> {

    /**
     * @param cellphone 手机号码
     * @param password  密码
     */
    public LoginRequest(String cellphone, String password, String accountId) {
        super();
        setPost();
        setShouldCache(false);
        // There is no addToken call, unlike the signed-in requests in this package, so the request
        // can be built with no session in place.
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_login/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        params.put("password", password);
        setParams(params);
    }

    @Override
    protected UserResponse parseResponse(JSONObject response) {
        // Parsing is handed wholly to UserResponse.populate, and isSuccess is not overridden, so
        // the base class rule for success applies.
        return new UserResponse().populate(response);
    }
}
