/*
 * Parses one review, or an array of them, from JSON. This includes two parallel lists of picture
 * URLs that must stay index-aligned. Scalar fields fall back to empty, false or 0 when their keys
 * are missing.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two picture lists are index-aligned: thumbnail i belongs to picture i.
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 6650913274826310094L;
    private String username;
    private boolean anonymous;
    private String comment;
    private long time;
    private double score;
    private String userAvatarUrl;
    /**
     * Start empty, so the getters never return null, even before populate runs.
     */
    private List<String> imageUrlList = new ArrayList<String>();
    private List<String> imageThumbnailUrlList = new ArrayList<String>();

    public Comment() {

    }

    public Comment populate(JSONObject json) {
        if (json != null) {
            username = JsonParser.optString(json, "username", "");
            anonymous = JsonParser.optBoolean(json, "anonymous", false);
            comment = JsonParser.optString(json, "comment", "");
            time = JsonParser.optLong(json, "time", 0L);
            score = JsonParser.optDouble(json, "score", 0.0);
            userAvatarUrl = JsonParser.optString(json, "user_avatar_url", "");
            // A missing or non-array key gives an empty list. Each populate replaces both lists.
            imageUrlList = stringList(json.optJSONArray("image_url_list"));
            imageThumbnailUrlList = stringList(json.optJSONArray("image_thumbnail_url_list"));
        }
        return this;
    }

    /**
     * Unlike the object lists, no entry is skipped here; each one is read with optString. The URL
     * and thumbnail lists therefore keep their positions relative to each other.
     */
    static List<String> stringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static List<Comment> populateList(JSONArray jsonArray) {
        List<Comment> list = new ArrayList<Comment>();
        // A null array gives an empty list. Non-object entries are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new Comment().populate(object));
            }
        }
        return list;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getComment() {
        return comment;
    }

    public long getTime() {
        return time;
    }

    public double getScore() {
        return score;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public List<String> getImageThumbnailUrlList() {
        return imageThumbnailUrlList;
    }
}
