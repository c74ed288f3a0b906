/*
 * Holds one shop activity entry (ids, two picture fields and a URL) parsed from JSON, and builds a
 * list of them from a JSON array. populateList creates one instance per element and fills it
 * through populate.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity implements Serializable {
    private static final long serialVersionUID = 8973498642937420L;

    private long id;
    private long shopId;
    private String pictureBig;
    private String pictureSmall;
    private String url;

    /**
     * A null json leaves the fields at their Java defaults, 0 for ids and null for strings, and
     * still returns this. With a non-null json, a missing key gives 0 or an empty string instead.
     */
    public ShopActivity populate(JSONObject json) {
        if (json != null) {
            this.id = JsonParser.optLong(json, "id", 0);
            this.shopId = JsonParser.optLong(json, "shop_id", 0);
            this.pictureBig = JsonParser.optString(json, "picture_big", "");
            this.pictureSmall = JsonParser.optString(json, "picture_small", "");
            this.url = JsonParser.optString(json, "url", "");

        }
        return this;
    }

    /**
     * Returns an empty list for a null or empty array. An element whose get throws is logged and
     * left out.
     */
    public static List<ShopActivity> populateList(JSONArray json) {
        List<ShopActivity> result = new ArrayList<ShopActivity>();
        if (json == null || json != null && json.length() <= 0) {
            return result;
        }
        for (int i = 0; i < json.length(); i++) {
            try {
                result.add(new ShopActivity().populate((JSONObject) json.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public long getShopId() {
        return shopId;
    }

    public long getId() {
        return id;
    }

    public String getPictureBig() {
        return pictureBig;
    }

    public String getPictureSmall() {
        return pictureSmall;
    }

    public String getUrl() {
        return url;
    }
}
