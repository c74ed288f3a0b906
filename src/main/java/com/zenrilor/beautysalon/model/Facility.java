/*
 * Parses a shop facility, or an array of them, from JSON. Missing keys give id 0 and an empty
 * name.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shop facility: id 1 wifi, 2 coffee, 3 parking.
 */
public class Facility implements Serializable {
    private static final long serialVersionUID = 5521640732859104677L;
    private int id;
    private String name;

    public Facility() {

    }

    public Facility populate(JSONObject json) {
        if (json != null) {
            // A missing id gives 0, which is none of the ids listed above.
            id = JsonParser.optInt(json, "id", 0);
            name = JsonParser.optString(json, "name", "");
        }
        return this;
    }

    public static List<Facility> populateList(JSONArray jsonArray) {
        List<Facility> list = new ArrayList<Facility>();
        // A null array gives an empty list. Non-object entries are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new Facility().populate(object));
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
