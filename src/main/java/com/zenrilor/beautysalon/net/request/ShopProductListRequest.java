/*
 * Requests one shop's products in a category and turns the reply into a ProductListResponse. The
 * shop id goes into the URL path and the category id into the params. Logged-in users also send
 * their customer id and token by POST.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ProductListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopProductListRequest extends PagedApiRequest {
	
    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }

    public long shopId=0;
    public ShopProductListRequest(long productCategoryId , long shopId) {
        // For shopId 12 the path ends in "/salon/shop/product/list/12/".
        setUrl(ApiConfig.BASE_URL + "/salon/shop/product/list/" + shopId + "/");
        this.shopId=shopId;
        // Only logged-in users get POST with customer id and token. Guests use the base default
        // method.
        if (SessionManager.getInstance().isLoggedIn()) {
        	setPost();
        	addCustomerId();
        	addToken();
        }
        // For guests nothing above has set params, so a map is created before the category id is
        // added.
        if (getParams() == null) {
        	setParams(new HashMap<String, Object>());
        }
        getParams().put("product_category_id", productCategoryId);
    }

    protected ProductListResponse parseResult(JSONObject response) {
        // A reply without a "products" array gives null, while an empty array still gives a
        // response with an empty list.
        if(response == null || response.optJSONArray("products") == null)
            return null;
        return new ProductListResponse().populate(response);
    }
}
