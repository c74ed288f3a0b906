/*
 * Maps a special-area JSON object (id, name, and a big and a small image URL) to a read-only
 * object, and an array of them to a list. populate writes every field with a default of 0 or an
 * empty string and returns this. populateList calls it once per object element, each time on a new
 * instance.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialArea implements Serializable {
    private static final long serialVersionUID = 3317240958816523049L;
    private long id;
    private String name;
    private String bigImageUrl;
    private String smallImageUrl;

    public SpecialArea() {

    }

    public SpecialArea populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            name = JsonParser.optString(json, "name", "");
            bigImageUrl = JsonParser.optString(json, "big_image_url", "");
            smallImageUrl = JsonParser.optString(json, "small_image_url", "");
        }
        return this;
    }

    public static List<SpecialArea> populateList(JSONArray jsonArray) {
        List<SpecialArea> list = new ArrayList<SpecialArea>();
        // A null array gives an empty list, and elements that are not objects are dropped, so the
        // result can be shorter than the array.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new SpecialArea().populate(object));
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }
}
