/*
 * Parses one page of orders along with its offset, length and total. The one-argument populate
 * reads the "orders" array, while the two-argument form lets the same class hold lists stored
 * under another key.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Order;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class OrderListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484155201930767951L;

    private int start;

    private int total;

    private int limit;

    /**
     * Null until populate runs on a non-null object.
     */
    private List<Order> orderList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public OrderListResponse populate(JSONObject jsonObject) {
        return populate(jsonObject, "orders");
    }

    /**
     * The orders are read from the array under arrayKey ("comments" for the user's reviews).
     */
    public OrderListResponse populate(JSONObject jsonObject, String arrayKey) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            // Order.populateList builds the list from whatever array sits under arrayKey; a
            // missing key passes null to it.
            orderList = Order.populateList(jsonObject.optJSONArray(arrayKey));
        }
        return this;
    }
}
