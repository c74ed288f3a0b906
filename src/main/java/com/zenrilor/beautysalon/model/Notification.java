/*
 * Turns a server JSON object, or an array of them, into message-centre entries that the UI reads
 * through getters; only the read flag can change afterwards. populate fills the fields in place
 * and returns the same object, so populateList can build and add each entry in one step. The
 * numeric "type" decides the kind of entry. Only an ORDER entry gets a message object, which
 * Order.populate parses from the nested "message_object".
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A message-centre entry. For ORDER messages the message object is the Order.
 */
public class Notification implements Serializable {
    private static final long serialVersionUID = 5183326970062558815L;

    public enum Type {
        SYSTEM, ORDER
    }

    private long id;
    private String title;
    private String shortDescription;
    private long time;
    private boolean hasRead;
    private Type type = Type.SYSTEM;
    private Object messageObject;

    public Notification() {

    }

    public Notification populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            title = JsonParser.optString(json, "title", "");
            shortDescription = JsonParser.optString(json, "short_description", "");
            time = JsonParser.optLong(json, "time", 0L);
            hasRead = JsonParser.optBoolean(json, "has_read", false);
            // Only 1 maps to ORDER; 0, a missing key or any other number (say 2) gives SYSTEM.
            type = JsonParser.optInt(json, "type", 0) == 1 ? Type.ORDER : Type.SYSTEM;
            // For SYSTEM entries messageObject is not touched, so a fresh entry keeps it null.
            if (type == Type.ORDER) {
                messageObject = new Order().populate(json.optJSONObject("message_object"));
            }
        }
        return this;
    }

    public static List<Notification> populateList(JSONArray jsonArray) {
        List<Notification> list = new ArrayList<Notification>();
        // A null array yields an empty list, and elements that are not objects are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new Notification().populate(object));
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public Type getType() {
        return type;
    }

    public Object getMessageObject() {
        return messageObject;
    }
}
