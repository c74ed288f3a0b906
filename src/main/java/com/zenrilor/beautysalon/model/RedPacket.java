/*
 * Maps a red-packet JSON object onto a read-only value object and collects the packets of a server
 * reply into one list. populate assigns every field from its key with a fixed default and returns
 * this, so a missing key resets that field instead of keeping an older value. populateList runs
 * populate on each object in the reply's two arrays. The used, expired and available flags are
 * copied as sent, not computed from the start and expire times.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A red packet (hongbao). Times are epoch seconds.
 */
public class RedPacket implements Serializable {
    private static final long serialVersionUID = 7461285530914407218L;
    private long id;
    private RedPacketType type = RedPacketType.UNKNOWN;
    private int classId;
    private String title;
    private String desc;
    private String subDesc;
    private long startTime;
    private long expireTime;
    private boolean used;
    private boolean expired;
    private boolean available;
    private String weixinShareUrl;
    private String weixinShareTitle;
    private String weixinShareDesc;
    private String weixinShareImage;

    public RedPacket() {

    }

    public RedPacket populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            // RedPacketType.getType resolves the raw number; a missing "type" passes 0.
            type = RedPacketType.getType(JsonParser.optInt(json, "type", 0));
            // A missing class_id becomes -1, unlike the other numeric fields, which fall back to
            // 0.
            classId = JsonParser.optInt(json, "class_id", -1);
            title = JsonParser.optString(json, "title", "");
            desc = JsonParser.optString(json, "desc", "");
            subDesc = JsonParser.optString(json, "sub_desc", "");
            startTime = JsonParser.optLong(json, "start_time", 0L);
            expireTime = JsonParser.optLong(json, "expire_time", 0L);
            used = JsonParser.optBoolean(json, "used", false);
            expired = JsonParser.optBoolean(json, "expired", false);
            available = JsonParser.optBoolean(json, "available", false);
            // The four weixin share fields default to empty strings, never null, once populate has
            // run on a non-null object.
            weixinShareUrl = JsonParser.optString(json, "weixin_share_url", "");
            weixinShareTitle = JsonParser.optString(json, "weixin_share_title", "");
            weixinShareDesc = JsonParser.optString(json, "weixin_share_desc", "");
            weixinShareImage = JsonParser.optString(json, "weixin_share_image", "");
        }
        return this;
    }

    /**
     * Reads the "usable" and then the "sharable" array of the object; never returns null.
     */
    public static List<RedPacket> populateList(JSONObject json) {
        List<RedPacket> list = new ArrayList<RedPacket>();
        // Usable packets come first in the result, then sharable ones. A packet listed in both
        // arrays appears twice, and a null object or a missing array adds nothing.
        for (String key : new String[] { "usable", "sharable" }) {
            JSONArray array = json == null ? null : json.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Array elements that are not JSON objects are skipped rather than turned into
                // empty packets.
                if (object != null) {
                    list.add(new RedPacket().populate(object));
                }
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public RedPacketType getType() {
        return type;
    }

    public int getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getWeixinShareUrl() {
        return weixinShareUrl;
    }

    public String getWeixinShareTitle() {
        return weixinShareTitle;
    }

    public String getWeixinShareDesc() {
        return weixinShareDesc;
    }

    public String getWeixinShareImage() {
        return weixinShareImage;
    }
}
