/*
 * Parses a promoted activity, or an array of them, from JSON. A missing type becomes 0 and missing
 * strings become empty.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * type 1 opens the shop-activity wall, 2 opens link in the browser.
 */
public class HotActivity implements Serializable {
    private static final long serialVersionUID = 6042719388250147716L;
    private int type;
    private String link;
    private String title;
    private String logoUrl;

    public HotActivity() {

    }

    public HotActivity populate(JSONObject json) {
        if (json != null) {
            // A missing type gives 0, which is neither 1 nor 2.
            type = JsonParser.optInt(json, "type", 0);
            // An empty link when the key is missing, even for type 2.
            link = JsonParser.optString(json, "link", "");
            title = JsonParser.optString(json, "title", "");
            logoUrl = JsonParser.optString(json, "logo_url", "");
        }
        return this;
    }

    public static List<HotActivity> populateList(JSONArray jsonArray) {
        List<HotActivity> list = new ArrayList<HotActivity>();
        // A null array gives an empty list. Non-object entries are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new HotActivity().populate(object));
            }
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
