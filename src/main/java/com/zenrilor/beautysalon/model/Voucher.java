/*
 * Models one voucher parsed from JSON together with its state flags, and builds lists of them from
 * a JSON array through populate. The field initializers give the values a voucher keeps when
 * populate is never called or receives null. isAvailable derives usability from the four state
 * flags alone.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voucher implements Serializable {

    public static final long EMPTY_VOUCHER_ID = 0L;

    private static final long serialVersionUID = 123934582992384089L;
    /**
     * -1 is the value both before populate runs and when the id key is missing.
     */
    private long id = -1;
    private long voucherType = 1;
    private long voucherValue = 0;
    private String title = "";
    private String description = "";
    private boolean noExpiration = false;
    private long startTime = 0;
    private long expireTime = 0;
    private boolean isStarted = false;
    private boolean isExpired = false;
    private boolean isOccupied = false;
    private boolean isUsed = false;

    public Voucher() {

    }

    /**
     * Overwrites every field from json and returns this, while a null json keeps the current
     * values. The id, voucher type and value are read as ints and widened to long.
     */
    public Voucher populate(JSONObject json) {
        if (json != null) {
            this.id = JsonParser.optInt(json, "id", -1);
            this.voucherType = JsonParser.optInt(json, "voucher_type", 1);
            this.voucherValue = JsonParser.optInt(json, "voucher_value", 0);
            this.title = JsonParser.optString(json, "title", "");
            this.description = JsonParser.optString(json, "description", "");
            this.noExpiration = JsonParser.optBoolean(json, "no_exception", false);
            this.startTime = JsonParser.optLong(json, "start_time", 0);
            this.expireTime = JsonParser.optLong(json, "expire_time", 0);
            this.isStarted = JsonParser.optBoolean(json, "started", false);
            this.isExpired = JsonParser.optBoolean(json, "expired", false);
            this.isOccupied = JsonParser.optBoolean(json, "occupied", false);
            this.isUsed = JsonParser.optBoolean(json, "used", false);
        }
        return this;
    }

    /**
     * Returns an empty list for null or empty input. Elements whose get throws are logged and
     * skipped.
     */
    public static List<Voucher> populateList(JSONArray json) {
        List<Voucher> result = new ArrayList<Voucher>();
        if (json == null || json.length() <= 0) {
            return result;
        }
        for (int i = 0; i < json.length(); i++) {
            try {
                result.add(new Voucher().populate((JSONObject) json.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public long getId() {
        return id;
    }

    public long getVoucherType() {
        return voucherType;
    }

    public long getVoucherValue() {
        return voucherValue;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNoExpiration() {
        return noExpiration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isOccupied() {
        return isOccupied;
    }

    public boolean isUsed() {
        return isUsed;
    }

    /**
     * Only the server-supplied flags decide this; the times and noExpiration are not consulted.
     * For example, started=true with the other three false gives true, while started=true and
     * used=true gives false.
     */
    public boolean isAvailable() {
        return isStarted && !isExpired && !isOccupied && !isUsed;
    }
}
