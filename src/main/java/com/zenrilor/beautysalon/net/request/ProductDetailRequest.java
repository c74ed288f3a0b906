/*
 * Builds a POST request for one product's details, with the product id in the URL path. Customer
 * id, token and location are added through base-class helpers, and the response is parsed into a
 * ProductDetailResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ProductDetailResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class ProductDetailRequest extends PagedApiRequest {
	
	/**
	 * Stores the constructor argument; the URL is also built from it.
	 */
	private long productId;

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }
    
    public ProductDetailRequest(long productId) {
    	setPost();
    	this.productId = productId;
        setUrl(ApiConfig.BASE_URL + "/salon/product/detail/"+productId+"/");
        addCustomerId();
        addToken();
        addLocation();
    }

    protected ProductDetailResponse parseResult(JSONObject response) {
        return new ProductDetailResponse().populate(response);
    }
}
