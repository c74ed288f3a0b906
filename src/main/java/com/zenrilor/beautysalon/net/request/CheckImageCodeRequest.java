/*
 * Checks a user's answer to an image captcha for a phone number with an uncached POST, sending the
 * typed answer and the captcha's hash key, and applies its own success test.
 */
package com.zenrilor.beautysalon.net.request;

import android.text.TextUtils;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckImageCodeRequest extends PagedApiRequest<JSONObject> {

    public CheckImageCodeRequest(String phoneNumber, String responseCode, String hashKey) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL+"/salon/accounts/check_code_image/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", phoneNumber);
        // captcha_1 carries the typed answer and captcha_0 the hash key that ties the answer to
        // the image that was shown.
        params.put("captcha_1", responseCode);
        params.put("captcha_0", hashKey);
        setParams(params);
    }

    /**
     * Success requires a code field whose value, read as a string through JsonParser.optString,
     * equals exactly 200; a missing code field counts as failure.
     */
    @Override
    protected boolean isSuccess(JSONObject response) {
        return response.has("code") && TextUtils.equals(JsonParser.optString(response, "code", ""), "200");
    }
}
