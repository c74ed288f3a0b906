/*
 * Parses one page of shop activities plus a heading. Paging numbers come from "offset", "length"
 * and "total", the list from "shop_messages", and the heading text from the two shop message title
 * and description keys.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.ShopActivity;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ShopActivityResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484112650210767951L;

    private int start;

    private int total;

    private int limit;

    private String description;

    private String title;

    private List<ShopActivity> shopActivityList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopActivity> getShopActivityList() {
        return shopActivityList;
    }


    /**
     * Title and description get fixed Chinese fallback texts through JsonParser.optString, so they
     * still carry display text when the server omits them. Paging values default to 0, and a null
     * object leaves every field untouched.
     */
    public ShopActivityResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            description = JsonParser.optString(jsonObject, "shop_message_description", "特惠活动不容错过");
            title = JsonParser.optString(jsonObject, "shop_message_title", "悦享商家特惠推荐");
            shopActivityList = ShopActivity.populateList(jsonObject.optJSONArray("shop_messages"));
        }
        return this;
    }
}
