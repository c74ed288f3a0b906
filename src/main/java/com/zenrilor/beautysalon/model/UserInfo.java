/*
 * Keeps the signed-in user's profile, points and red-packet count, filled from server JSON by
 * populate. It also keeps the session token and avatar, which other code sets through the setters.
 * populate never touches the token, the bitmap or the avatar bytes, so reading the profile again
 * from the server keeps them.
 */
package com.zenrilor.beautysalon.model;

import android.graphics.Bitmap;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The signed-in user. The avatar bitmap is transient: only its bytes are persisted, and the
 * bitmap is rebuilt from them at start-up.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 2740915386542207731L;
    private long id;
    /**
     * Set only through setToken; populate leaves it unchanged.
     */
    private String token;
    private String nickName;
    private String phone;
    private String picture;
    private String sex;
    private long birthday;
    private String email;
    /**
     * Starts as an empty Points, so getPoints does not return null before any JSON is read.
     */
    private Points points = new Points();
    private int availableHongBaoCount;
    private transient Bitmap bitmap;
    /**
     * Serialized along with the other fields; setUserBitmapInByte keeps the array it is given.
     */
    private byte[] userBitmapInByte;

    public UserInfo() {

    }

    public UserInfo populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            nickName = JsonParser.optString(json, "nick_name", "");
            phone = JsonParser.optString(json, "phone", "");
            picture = JsonParser.optString(json, "picture", "");
            sex = JsonParser.optString(json, "sex", "");
            birthday = JsonParser.optLong(json, "birthday", 0L);
            email = JsonParser.optString(json, "email", "");
            // The points are replaced only when the reply has a "points" object; otherwise the
            // previous value, at first the empty one, stays.
            if (json.optJSONObject("points") != null) {
                points = new Points().populate(json.optJSONObject("points"));
            }
            // Read on every populate, so it resets to 0 when the key is missing.
            availableHongBaoCount = JsonParser.optInt(json, "available_hong_bao_count", 0);
        }
        return this;
    }

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public Points getPoints() {
        return points;
    }

    public int getAvailableHongBaoCount() {
        return availableHongBaoCount;
    }

    public void setAvailableHongBaoCount(int availableHongBaoCount) {
        this.availableHongBaoCount = availableHongBaoCount;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] getUserBitmapInByte() {
        return userBitmapInByte;
    }

    public void setUserBitmapInByte(byte[] userBitmapInByte) {
        this.userBitmapInByte = userBitmapInByte;
    }
}
