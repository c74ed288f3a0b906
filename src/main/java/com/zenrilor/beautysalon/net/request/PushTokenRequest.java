/*
 * Registers the device's push token with the server, sending it under devId together with whatever
 * addToken adds. Caching is turned off.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushTokenRequest extends PagedApiRequest<JSONObject> {

    public PushTokenRequest(String token) {
        super();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/get_android_push_token/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("devId", token);
        setParams(params);
        addToken();
    }

}
