/*
 * A multipart request that counts a reply as successful only when its "msg" is "success". It can
 * also add the session token to the params when the user is logged in.
 */
package com.zenrilor.beautysalon.net;

import android.text.TextUtils;

import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class TokenMultiPartApiRequest<T> extends MultiPartApiRequest<T> {
    private int offset = 0;

    public TokenMultiPartApiRequest() {
        super();
    }

    @Override
    protected boolean isSuccess(JSONObject response) {
        // A null reply fails, as does any msg other than "success", including a missing one.
        if (response == null) {
            return false;
        } else {
            String msg = JsonParser.optString(response, "msg", "");
            return TextUtils.equals(msg, "success");
        }
    }

    public void addToken() {
        // A logged-out session adds nothing. setParams() on a null map keeps the new map, so the
        // put lands in the params that buildUrl() later turns into string uploads.
        if (SessionManager.getInstance().isLoggedIn()) {
            if (getParams() == null) {
                setParams(new HashMap<String, Object>());
            }
            getParams().put("token", SessionManager.getInstance().getToken());
        }
    }
}
