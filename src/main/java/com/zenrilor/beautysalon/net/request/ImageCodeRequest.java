/*
 * Fetches a new image captcha with an uncached request and parses the reply into a
 * RequestImageCodeResponse. The reply counts as successful only when its code field reads 200.
 */
package com.zenrilor.beautysalon.net.request;

import android.text.TextUtils;

import com.zenrilor.beautysalon.model.response.RequestImageCodeResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.utils.JsonParser;

import org.json.JSONObject;

public class ImageCodeRequest extends PagedApiRequest<RequestImageCodeResponse> {

    public ImageCodeRequest() {
        super();
        setShouldCache(false);
        // The newsn=1 flag is part of the URL string itself, not an entry in the params map.
        setUrl(ApiConfig.BASE_URL + "/salon/accounts/get_check_code_image/?newsn=1");
    }

    @Override
    protected RequestImageCodeResponse parseResponse(JSONObject response) {
        return new RequestImageCodeResponse().populate(response);
    }

    @Override
    protected boolean isSuccess(JSONObject response) {
        // Same test as in CheckImageCodeRequest: the code field must exist and read as the string
        // 200.
        return response.has("code") && TextUtils.equals(JsonParser.optString(response, "code", ""), "200");
    }

}
