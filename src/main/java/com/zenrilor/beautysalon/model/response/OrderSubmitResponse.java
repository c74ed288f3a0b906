/*
 * Parses an order-submission reply into the submitted order, a hongbao payment flag and the points
 * added.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderSubmitResponse implements Serializable {

    private static final long serialVersionUID = 256874365326403054L;

    private Order order;

    private int hongBaoPaySuccess;

    private long pointsAdded;


    /**
     * A fresh Order is built on every non-null call and filled from the "order" sub-object; the
     * flag is kept as an int here and becomes a boolean only in isHongBaoPaySuccess.
     */
    public OrderSubmitResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            order = new Order();
            order.populate(jsonObject.optJSONObject("order"));
            hongBaoPaySuccess = JsonParser.optInt(jsonObject, "hongbao_pay_success", 0);
            pointsAdded = JsonParser.optLong(jsonObject, "points_added", 0L);

        }
        return this;
    }


    public Order getOrder() {
        return order;
    }

    /**
     * Only the value 1 counts as success; 0, the fallback for a missing key, or any other number
     * gives false.
     */
    public boolean isHongBaoPaySuccess() {
        return hongBaoPaySuccess == 1;
    }

    public long getPointsAdded() {
        return pointsAdded;
    }
}
