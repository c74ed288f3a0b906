/*
 * Reads the points added for recording a share from the "points_added" key.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordShareResponse implements Serializable {


    private static final long serialVersionUID = 895345546560305854L;

    /**
     * Unlike the other responses here, a null object yields null instead of this, so callers must
     * null-check before calling getPointsAdded; the int read widens into the long field.
     */
    public RecordShareResponse populate(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        pointsAdded = JsonParser.optInt(jsonObject, "points_added", 0);
        return this;
    }

    private long pointsAdded;


    public long getPointsAdded() {
        return pointsAdded;
    }
}
