/*
 * Parses a voucher payment reply into the resulting order and the points added.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.utils.JsonParser;

import org.json.JSONObject;

public class VoucherPayResponse {

    private Order order;

    private int pointsAdded;

    //       {
//        "order":{         //订单信息
//        },
//        "points_added": "" //奖励积分
//    }


    public int getPointsAdded() {
        return pointsAdded;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * The order is rebuilt on each non-null call from the "order" sub-object, and points come from
     * "points_added" with 0 as the fallback; a null object leaves both fields unchanged.
     */
    public VoucherPayResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            order = new Order().populate(jsonObject.optJSONObject("order"));
            pointsAdded = JsonParser.optInt(jsonObject, "points_added", 0);

        }
        return this;
    }
}
