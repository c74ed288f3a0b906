/*
 * Parses one page of shops into two lists, the regular "shops" results and a separate
 * "recommended_shops" array, along with the paging numbers. Both lists go through
 * Shop.populateList, and the setters let callers replace either list afterward.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Shop;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ShopListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484191929450767951L;

    private int start;

    private int total;

    private int limit;

    private List<Shop> shopList;

    private List<Shop> recommendedshopList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Shop> getShopList() {
        return shopList;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }

    public List<Shop> getRecommendedshopList() {
        return recommendedshopList;
    }

    public void setRecommendedshopList(List<Shop> recommendedshopList) {
        this.recommendedshopList = recommendedshopList;
    }


    /**
     * Both list fields are reassigned on each non-null call, so a second populate replaces rather
     * than extends them; paging keys that are absent read as 0.
     */
    public ShopListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            shopList = Shop.populateList(jsonObject.optJSONArray("shops"));
            recommendedshopList = Shop.populateList(jsonObject.optJSONArray("recommended_shops"));
        }
        return this;
    }
}
