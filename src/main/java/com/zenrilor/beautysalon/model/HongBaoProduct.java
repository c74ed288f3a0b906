/*
 * A serializable holder for one product's class id, counts and expiry time, filled from a JSON
 * object by populate and exposed through getters and setters.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class HongBaoProduct implements Serializable {

    private static final long serialVersionUID = 2668945365640305854L;

    private int classId;
    private int totalCount;
    private int remainingCount;
    private int usedCount;
    private long expireTime;

    public HongBaoProduct() {

    }

    /**
     * A null object changes nothing, so a fresh instance keeps all zeros and a reused one keeps
     * its earlier values. Otherwise every field is overwritten, each with a fallback of 0; note
     * that remainingCount is read from the key "remaining" and expireTime is read as a long.
     */
    public void populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            classId = JsonParser.optInt(jsonObject, "class_id", 0);
            totalCount = JsonParser.optInt(jsonObject, "total_count", 0);
            remainingCount = JsonParser.optInt(jsonObject, "remaining", 0);
            usedCount = JsonParser.optInt(jsonObject, "used_count", 0);
            expireTime = JsonParser.optLong(jsonObject, "expire_time", 0L);
        }
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
