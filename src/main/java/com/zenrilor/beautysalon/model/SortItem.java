/*
 * Holds a plain id-and-name pair, built either directly through the two-argument constructor or
 * from a JSON object by populate, which returns the same instance and fills in 0 and an empty name
 * for missing keys.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class SortItem implements Serializable {
    private static final long serialVersionUID = 2960127453088176245L;
    private long id;
    private String name;

    public SortItem() {

    }

    public SortItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public SortItem populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            name = JsonParser.optString(json, "name", "");
        }
        return this;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
