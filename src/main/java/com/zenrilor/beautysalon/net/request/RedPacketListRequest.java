/*
 * Fetches the signed-in user's red packets with an uncached POST keyed by user id and token, and
 * turns the hongbao object in the reply into a list.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListRequest extends PagedApiRequest<List<RedPacket>> {

    public RedPacketListRequest() {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/weixin/hongbao/get/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SessionManager.getInstance().getToken());
        setParams(params);
    }

    @Override
    protected List<RedPacket> parseResponse(JSONObject response) {
        // Starts as an empty list, so a reply without a hongbao object, or with a non-object value
        // there, returns an empty list rather than null.
        List<RedPacket> list = new ArrayList<RedPacket>();
        try {
            // hongbao is read as a JSONObject, not an array; RedPacket.populateList does the
            // unpacking.
            list = RedPacket.populateList(response.getJSONObject("hongbao"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
