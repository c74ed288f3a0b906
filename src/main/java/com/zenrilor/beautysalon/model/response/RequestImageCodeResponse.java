/*
 * Holds the two strings of a captcha reply. populate fills them with empty strings for missing
 * keys, and a null object leaves both null.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * url is the captcha image; captcha is the hash key sent back as captcha_0.
 */
public class RequestImageCodeResponse implements Serializable {

    private static final long serialVersionUID = 484199603580767951L;

    private String url;

    private String captcha;

    public String getUrl() {
        return url;
    }

    public String getCaptcha() {
        return captcha;
    }

    /**
     * Returns this, so the response can be built and read in one expression.
     */
    public RequestImageCodeResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            url = JsonParser.optString(jsonObject, "url", "");
            captcha = JsonParser.optString(jsonObject, "captcha", "");
        }
        return this;
    }
}
