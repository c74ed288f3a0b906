/*
 * Loads the home-page product list for one product id and parses a reply carrying a products array
 * into a ProductListResponse. The request becomes an authenticated POST only when the user is
 * signed in.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ProductListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductListRequest extends PagedApiRequest<ProductListResponse> {
    public long productId = 0l;

    public ProductListRequest(long productId) {
        super();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/home_page/product/list/");
        // Signed-out users get the default method with no customer id or token; the city id and
        // location are added in both cases.
        if (SessionManager.getInstance().isLoggedIn()) {
            setPost();
            addCustomerId();
            addToken();
        }
        addCityId();
        addLocation();
        // The map is created here only if none of the add calls left one, so the id put below
        // always has a map to write to.
        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        getParams().put("id", productId);
    }

    @Override
    protected ProductListResponse parseResponse(JSONObject response) {
        if (response != null) {
            if (response.optJSONArray("products") != null) {
                return new ProductListResponse().populate(response);
            }
        }
        // A null reply, or one lacking a products array, yields null.
        return null;
    }
}
