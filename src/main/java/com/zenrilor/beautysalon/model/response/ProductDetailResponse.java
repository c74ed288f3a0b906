/*
 * Parses a product detail reply into a Product and a Shop, each built fresh and filled from the
 * "product" and "shop" sub-objects.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductDetailResponse implements Serializable {

    private static final long serialVersionUID = 818087747951252056L;

    private Product product;

    private Shop shop;

    /**
     * Both objects are replaced on each non-null call; a null object leaves them as they were,
     * which is null on a new instance.
     */
    public ProductDetailResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            product = new Product().populate(jsonObject.optJSONObject("product"));
            shop = new Shop().populate(jsonObject.optJSONObject("shop"));
        }
        return this;
    }


    public Product getProduct() {
        return product;
    }


    public Shop getShop() {
        return shop;
    }


}
