/*
 * Lists shops for the red-packet flow in one class, keyed by the current user's id in the path.
 * Chained setters can add distance, district and order filters onto the map built in the
 * constructor, and the reply becomes a ShopListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketShopListRequest extends PagedApiRequest<ShopListResponse> {


    public RedPacketShopListRequest(int classId) {
        super();
        setUrl(ApiConfig.BASE_URL + "/salon/shop/list/hongbao_for_app/" + SessionManager.getInstance().getUserId() + "/");
        Map<String, Object> params = new HashMap<String, Object>();
        // city_id is sent only when the session has a city; without one the request carries no
        // city filter.
        if (SessionManager.getInstance().getCity() != null) {
            params.put("city_id", SessionManager.getInstance().getCity().getId());
        }
        params.put("class_id", classId);
        setParams(params);
        addToken();
        addLocation();
    }

    /**
     * Each setter writes into the constructor's params map and returns this, so calls chain, as in
     * new RedPacketShopListRequest(2).setDistance(3000).setOrder(1); setting a key twice keeps the
     * last value.
     */
    public RedPacketShopListRequest setDistance(int distance) {
        getParams().put("distance", distance);
        return this;
    }

    public RedPacketShopListRequest setDistrictIds(String districtIds) {
        getParams().put("district_ids", districtIds);
        return this;
    }

    public RedPacketShopListRequest setOrder(long order) {
        getParams().put("order", order);
        return this;
    }

    @Override
    protected ShopListResponse parseResponse(JSONObject response) {
        return new ShopListResponse().populate(response);
    }
}
