/*
 * Parses a user reply holding a token, an fyi text and a user info object, and attaches the token
 * to the user info.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class UserResponse implements Serializable {

    private static final long serialVersionUID = 484191929450767951L;

    private String fyi;

    private UserInfo user;

    private String token;

    public String getFyi() {
        return fyi;
    }

    public void setFyi(final String fyi) {
        this.fyi = fyi;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(final UserInfo user) {
        this.user = user;
    }

    /**
     * The token is read first and then copied onto the freshly built UserInfo. The token field has
     * no getter, so the user object is the only way the shown code exposes it. A null object
     * leaves fyi and user untouched.
     */
    public UserResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            token = JsonParser.optString(jsonObject, "token", "");
            fyi = JsonParser.optString(jsonObject, "fyi", "");
            user = new UserInfo().populate(jsonObject.optJSONObject("user_info"));
            user.setToken(token);
        }
        return this;
    }

}
