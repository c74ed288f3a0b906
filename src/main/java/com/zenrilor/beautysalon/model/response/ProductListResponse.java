/*
 * Parses a page of products that also carries the shop's picture URLs and comments, all from one
 * reply. populate reads offset, length and total as start, limit and total. It then hands
 * "products" and "comments" to Product.populateList and Comment.populateList, and collects
 * "shop_pictures" itself.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Comment;
import com.zenrilor.beautysalon.model.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484166370250767951L;

    private int start;

    private int total;

    private int limit;

    private List<Product> productList;

    private List<String> shopPictureList;

    private List<Comment> commentsList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<String> getShopPictureList() {
        return shopPictureList;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public ProductListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            productList = Product.populateList(jsonObject.optJSONArray("products"));
            // A new list is made on each populate, so pictures from an earlier reply are not kept.
            shopPictureList = new ArrayList<String>();
            JSONArray pictures = jsonObject.optJSONArray("shop_pictures");
            for (int i = 0; pictures != null && i < pictures.length(); i++) {
                // optString adds one entry per array position, so the list has the same length as
                // the array.
                shopPictureList.add(pictures.optString(i));
            }
            commentsList = Comment.populateList(jsonObject.optJSONArray("comments"));
        }
        return this;
    }
}
