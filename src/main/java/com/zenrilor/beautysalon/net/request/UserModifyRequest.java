/*
 * Edits the user's profile as an uncached multipart POST. The constructor sets the URL and token,
 * optional setters then add sex, birthday, nickname, email and an avatar file, and the reply
 * becomes a UserResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.TokenMultiPartApiRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UserModifyRequest extends TokenMultiPartApiRequest<UserResponse> {

    public UserModifyRequest() {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_modify/");

        addToken();
    }

    @Override
    protected UserResponse parseResponse(JSONObject response) {
        return new UserResponse().populate(response);
    }

    /**
     * Each text setter creates the params map on first use, so any subset of fields may be set in
     * any order; a field that is never set is not sent.
     */
    public void setSex(int sex) {
        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        // sex is converted to a string, so 1 goes out as the text 1, while birth is stored as a
        // long.
        getParams().put("sex", "" + sex);
    }

    public void setBirthday(long millis) {
        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        getParams().put("birth", millis);
    }

    public void setNickName(String name) {
        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        getParams().put("nick_name", name);
    }

    public void setEmail(String email) {
        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        getParams().put("email", email);
    }

    /**
     * The avatar goes into the separate file-upload map under the key picture; that map is created
     * on first use, like the params map.
     */
    public void setPicture(File avatar) {
        if (getFileUploads() == null) {
            setFileUploads(new HashMap<String, File>());
        }

        getFileUploads().put("picture", avatar);
    }
}
