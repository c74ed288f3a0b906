/*
 * Builds the main shop list query, adding city, product category, customer id and location at
 * construction. Chained setters can then add distance, district, sort order and a price range
 * before sending, and the reply becomes a ShopListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class ShopListRequest extends PagedApiRequest<ShopListResponse> {

    private long productCategoryId;

    public ShopListRequest(int productCategoryId) {
        super();
        setUrl(ApiConfig.BASE_URL + "/salon/shop/list/app/");
        addCityId();
        setProductCategoryIds(productCategoryId);
        addCustomerId();
        addLocation();
    }

    public ShopListRequest setDistance(int distance) {
        getParams().put("distance", distance);
        return this;
    }

    public ShopListRequest setDistrictIds(String districtIds) {
        getParams().put("district_ids", districtIds);
        return this;
    }

    public ShopListRequest setOrder(long order) {
        getParams().put("order", order);
        return this;
    }

    /**
     * Also called from the constructor; calling it again replaces the earlier product_category_ids
     * value and the stored field, since map keys are unique.
     */
    public ShopListRequest setProductCategoryIds(long productCategoryId) {
        this.productCategoryId = productCategoryId;
        getParams().put("product_category_ids", productCategoryId);
        return this;
    }

    public ShopListRequest setPriceRange(int startPoint, int startBound, int endPoint, int endBound) {
        // only sent when the range is narrower than the bounds
        if (startPoint > startBound || endPoint < endBound) {
            // With bounds 0 and 1000, a range of 0 to 1000 sends nothing, while 200 to 1000 sends
            // both points; narrowing either end is enough to send the pair.
            getParams().put("price_start_point", startPoint);
            getParams().put("price_end_point", endPoint);
        }
        return this;
    }

    @Override
    protected ShopListResponse parseResponse(JSONObject response) {
        return new ShopListResponse().populate(response);
    }
}
