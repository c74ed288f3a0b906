/*
 * Asks the server to send an SMS verify code to a phone number through an uncached POST whose body
 * holds only that number; parseResponse is not overridden.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendSmsRequest extends PagedApiRequest<JSONObject> {

    public SendSmsRequest(String cellphone) {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/accounts/sending_sms/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        setParams(params);
    }

}
