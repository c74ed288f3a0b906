/*
 * Registers a new account with an uncached POST carrying phone number, SMS verify code and
 * password, plus an invitation code when one is given. The reply is parsed into a UserResponse.
 */
package com.zenrilor.beautysalon.net.request;

import android.text.TextUtils;

import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 用户注册
 */
public class RegisterRequest extends PagedApiRequest<UserResponse> {

    /**
     * @param cellphone
     *            手机号
     * @param verifyCode
     *            验证码
     * @param password
     *            密码
     * @param token
     *            令牌
     * @param invitationCode
     *            邀请码
     */
    public RegisterRequest(String cellphone, String verifyCode, String password, String token, String invitationCode) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_register/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        // TextUtils.isEmpty treats null and the empty string alike, so in both cases invite_code
        // is left out of the body entirely rather than sent blank.
        if (!TextUtils.isEmpty(invitationCode)) {
            params.put("invite_code", invitationCode);
        }
        setParams(params);
    }

    /**
     * The reply is parsed by the same UserResponse.populate used by login and phone change, so
     * these three calls share one result shape.
     */
    @Override
    protected UserResponse parseResponse(JSONObject response) {
        return new UserResponse().populate(response);
    }
}
