/*
 * Searches shops by text within one product category with a POST, adding the session city when one
 * exists plus the location. The reply is parsed into a ShopListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopSearchRequest extends PagedApiRequest<ShopListResponse> {

    private long productCategoryId;

    public ShopSearchRequest(long productCategoryId, String search) {
        super();
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/shop/app/search/");
        this.productCategoryId = productCategoryId;
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a session city the search goes out with no city_id, so the server gets no city
        // filter from this request.
        if (SessionManager.getInstance().getCity() != null) {
            params.put("city_id", SessionManager.getInstance().getCity().getId());
        }
        params.put("product_category_ids", productCategoryId);
        // The search text is sent as given; null or empty text is not filtered out here.
        params.put("search", search);
        setParams(params);
        addLocation();
    }

    @Override
    protected ShopListResponse parseResponse(JSONObject response) {
        return new ShopListResponse().populate(response);
    }
}
