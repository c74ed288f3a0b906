/*
 * Captures one action when it is constructed, taking the user id from SessionManager and the time
 * in seconds, and serializes it with toJson for the batch upload.
 */
package com.zenrilor.beautysalon.tracking;

import com.zenrilor.beautysalon.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user action (what was tapped, on which object, by whom, when in epoch seconds), sent in
 * batches by UserTrackRequest.
 */
public class CustomerActionRecord {
    private final long customerId;
    private final String action;
    private final long targetId;
    private final long time;

    public CustomerActionRecord(String action, long targetId) {
        this.customerId = SessionManager.getInstance().getUserId();
        this.action = action;
        this.targetId = targetId;
        // Integer division drops the milliseconds: 12,345 ms becomes 12.
        this.time = System.currentTimeMillis() / 1000;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("customer_id", customerId);
            json.put("action", action);
            json.put("target_id", targetId);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
