/*
 * Verifies an SMS code for a phone number with an uncached POST whose body holds just the phone
 * number and the code.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码校验
 */
public class CheckSmsCodeRequest extends PagedApiRequest<JSONObject> {

    /**
     * 构造函数
     *
     * @param cellphone
     *            所要校检的手机号
     * @param verifyCode
     *            所要校检的验证码
     */
    public CheckSmsCodeRequest(String cellphone, String verifyCode) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/accounts/check_sms_code/");
        Map<String, Object> params = new HashMap<String, Object>();
        // Both values go out unchanged, with no trimming or format check of the phone number in
        // this class; parseResponse is not overridden.
        params.put("cellphone", cellphone);
        params.put("verify_code", verifyCode);
        setParams(params);
    }
}
