/*
 * Parses one page of the user's followed products, where each entry pairs a Shop with a Product.
 * populate reads the paging numbers and walks the "products" array, handing each object to
 * ShopProduct.populate. ShopProduct.populate then fills both halves through their own populate
 * methods.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484177481360767951L;

    private int start;

    private int total;

    private int limit;

    private List<ShopProduct> productList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<ShopProduct> getProductList() {
        return productList;
    }

    public FavoriteListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The server's offset and length become start and limit; missing values read as 0.
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            // productList stays null until populate is called with a non-null object, and after
            // that it is always a new list.
            productList = new ArrayList<ShopProduct>();
            JSONArray array = jsonObject.optJSONArray("products");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Only non-null objects reach ShopProduct.populate; other elements are skipped.
                if (object != null) {
                    productList.add(new ShopProduct().populate(object));
                }
            }
        }
        return this;
    }

    /**
     * A followed product together with its shop.
     */
    public static class ShopProduct implements Serializable {
        private static final long serialVersionUID = 484188592470767951L;
        private Shop shop;
        private Product product;

        public ShopProduct populate(JSONObject jsonObject) {
            // A missing "shop" or "product" key passes null on to the populate method of that
            // class.
            shop = new Shop().populate(jsonObject.optJSONObject("shop"));
            product = new Product().populate(jsonObject.optJSONObject("product"));
            return this;
        }

        public Shop getShop() {
            return shop;
        }

        public Product getProduct() {
            return product;
        }
    }
}
