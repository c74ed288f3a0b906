/*
 * Reads one price setting, its minimum, maximum and step, from a JSON value nested as strings two
 * levels deep.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRange implements Serializable {

    private static final long serialVersionUID = 5839056123454971381L;

    private int minPrice;
    private int maxPrice;
    private int interval;

    /**
     * The "price_range" value is itself JSON text whose "property" value is again JSON text, so
     * each level is parsed with new JSONObject; e.g. an inner object holding only max_price 300
     * gives 0, 300 and 50. When either string is missing the fields keep their prior values, 0 on
     * a new object; malformed text throws JSONException, which is printed and leaves the fields
     * unchanged.
     */
    public void populate(JSONObject jsonObject) {
        String priceRangeTxt = JsonParser.optString(jsonObject, "price_range", null);
        if (priceRangeTxt != null) {
            try {
                JSONObject priceRangeJson = new JSONObject(priceRangeTxt);
                String json = JsonParser.optString(priceRangeJson, "property", null);
                if (json != null) {
                    JSONObject obj = new JSONObject(json);
                    minPrice = JsonParser.optInt(obj, "min_price", 0);
                    maxPrice = JsonParser.optInt(obj, "max_price", 500);
                    interval = JsonParser.optInt(obj, "interval", 50);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getInterval() {
        return interval;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
