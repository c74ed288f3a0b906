/*
 * Reads the "count" of a tracking reply into an int, defaulting to 0 when the key is missing; it
 * stays 0 when the object is null.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The reply to a batch of action records: how many the server stored.
 */
public class UserTrackResponse implements Serializable {

    private static final long serialVersionUID = 484100714690767951L;

    private int count;

    public UserTrackResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            count = JsonParser.optInt(jsonObject, "count", 0);
        }
        return this;
    }
}
