/*
 * Parses one advertisement slide, or an array of them, from server JSON. Missing keys fall back to
 * 0 or to empty strings, and the nested shop is parsed only when it is present.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A slide: type SHOP opens the shop, URL opens url in the browser.
 */
public class Advertisement implements Serializable {
    private static final long serialVersionUID = 8036612499176512284L;

    public enum Type {
        SHOP, URL
    }

    private long id;
    /**
     * Defaults to URL, which is also what remains when populate is given null.
     */
    private Type type = Type.URL;
    private String description;
    private String picture;
    private String url;
    /**
     * Stays null when the JSON has no "shop" object, even for type SHOP, so getShop can return
     * null.
     */
    private Shop shop;

    public Advertisement() {

    }

    /**
     * Fills this object in place and returns it for chaining. A null json leaves every field at
     * its default.
     */
    public Advertisement populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            // Only 1 maps to SHOP. 2, the fallback for a missing key, and any other number map to
            // URL; for example, 3 gives URL.
            type = JsonParser.optInt(json, "type", 2) == 1 ? Type.SHOP : Type.URL;
            description = JsonParser.optString(json, "description", "");
            picture = JsonParser.optString(json, "picture", "");
            url = JsonParser.optString(json, "url", "");
            if (json.optJSONObject("shop") != null) {
                shop = new Shop().populate(json.optJSONObject("shop"));
            }
        }
        return this;
    }

    public static List<Advertisement> populateList(JSONArray jsonArray) {
        List<Advertisement> list = new ArrayList<Advertisement>();
        // A null array gives an empty list. Non-object entries are skipped, so list positions need
        // not match array positions.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new Advertisement().populate(object));
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public Shop getShop() {
        return shop;
    }
}
