/*
 * Parses a city, or an array of them, from JSON. The id is -1 both for a City that was never
 * populated and for one whose JSON lacks "id". The setters let a City be built by hand without
 * JSON.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class City implements Serializable {
    private static final long serialVersionUID = 7203318865271364412L;
    /**
     * -1 here matches the parse fallback below, so "no id" looks the same either way.
     */
    private int id = -1;
    private String name;
    /**
     * pinyin and initials are empty rather than null, while name stays null until populate or
     * setName sets it.
     */
    private String pinyin = "";
    private String initials = "";

    public City() {

    }

    public City populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optInt(json, "id", -1);
            name = JsonParser.optString(json, "name", "");
            pinyin = JsonParser.optString(json, "pinyin", "");
            // Missing keys give empty strings, never null.
            initials = JsonParser.optString(json, "initials", "");
        }
        return this;
    }

    /**
     * Entries that are not objects are skipped; never returns null.
     */
    public static List<City> populate(JSONArray jsonArray) {
        List<City> list = new ArrayList<City>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new City().populate(object));
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getInitials() {
        return initials;
    }
}
