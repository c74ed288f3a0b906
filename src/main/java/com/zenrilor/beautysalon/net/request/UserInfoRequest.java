/*
 * Fetches the signed-in user's profile with a POST carrying the session token, and reads the
 * user_info object of the reply into a UserInfo.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoRequest extends PagedApiRequest<UserInfo> {

    public UserInfoRequest() {
        super();
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_update//");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SessionManager.getInstance().getToken());
        setParams(params);
    }

    @Override
    protected UserInfo parseResponse(JSONObject response) {
        // optJSONObject returns null when user_info is missing or not an object, and that null is
        // passed straight to UserInfo.populate.
        return new UserInfo().populate(response.optJSONObject("user_info"));
    }

}
