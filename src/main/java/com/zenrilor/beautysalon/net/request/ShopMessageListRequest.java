/*
 * Lists shop messages with a POST, optionally filtered by a tags string, with the token and city
 * id added. A reply carrying a shop_messages array is parsed into a ShopActivityResponse.
 */
package com.zenrilor.beautysalon.net.request;

import android.text.TextUtils;

import com.zenrilor.beautysalon.model.response.ShopActivityResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopMessageListRequest extends PagedApiRequest<ShopActivityResponse> {

    public ShopMessageListRequest(String shopTypes) {
        super();
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/shop/message/list/web/");
        // With null or empty shopTypes no params map is set here, so the tags key is absent rather
        // than blank.
        if (!TextUtils.isEmpty(shopTypes)) {
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("tags", shopTypes);
            setParams(params);
        }
        addToken();
        addCityId();
    }

    @Override
    protected ShopActivityResponse parseResponse(JSONObject response) {
        if (response != null) {
            if (response.optJSONArray("shop_messages") != null) {
                return new ShopActivityResponse().populate(response);
            }
        }
        // A null reply, or one without a shop_messages array, yields null.
        return null;
    }
}
