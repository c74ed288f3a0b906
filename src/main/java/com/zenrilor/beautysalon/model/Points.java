/*
 * Holds a user's point balance together with today's totals and sign-in state, parsed from JSON by
 * populate. The fields split into two running totals, currentPoints and pointsToday, and
 * per-source counters for today; addPoints updates only the two totals, so after local additions
 * pointsToday need not equal the sum of the per-source counters until populate runs again.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class Points implements Serializable {

    private long currentPoints;
    private long pointsToday;
    private long signInContinuousDays;
    private long signInPointsToday;
    /**
     * Separate from signInPointsToday; populate reads each from its own key, and neither setter
     * updates the other.
     */
    private boolean alreadySignInToday;
    private long onLineSecToday;
    private long onLinePointsToday;
    private long orderFinPointsToday;
    private long orderCommentPointsToday;
    private long sharePointsToday;
    private long hongbaoCaughtPointsToday;
    private long playGamePointsToday;

    public Points() {

    }

    /**
     * Returns null rather than this when given null, so a chained call such as new
     * Points().populate(json) yields null for missing data and callers must check the result.
     * Otherwise every field is overwritten, each count falling back to 0 and the sign-in flag to
     * false when its key is absent.
     */
    public Points populate(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        currentPoints = JsonParser.optLong(jsonObject, "cur_points", 0L);
        pointsToday = JsonParser.optLong(jsonObject, "points_today", 0L);
        signInContinuousDays = JsonParser.optLong(jsonObject, "sign_in_continuous_days", 0L);
        signInPointsToday = JsonParser.optLong(jsonObject, "sign_in_points_today", 0L);
        alreadySignInToday = JsonParser.optBoolean(jsonObject, "already_sign_in_today", false);
        onLineSecToday = JsonParser.optLong(jsonObject, "on_line_sec_today", 0L);
        onLinePointsToday = JsonParser.optLong(jsonObject, "on_line_points_today", 0L);
        orderFinPointsToday = JsonParser.optLong(jsonObject, "order_fin_points_today", 0L);
        orderCommentPointsToday = JsonParser.optLong(jsonObject, "order_comment_points_today", 0L);
        sharePointsToday = JsonParser.optLong(jsonObject, "share_points_today", 0L);
        hongbaoCaughtPointsToday = JsonParser.optLong(jsonObject, "hongbao_caught_points_today", 0L);
        playGamePointsToday = JsonParser.optLong(jsonObject, "play_game_points_today", 0L);

        return this;
    }

    public long getCurrentPoints() {
        return currentPoints;
    }

    /**
     * Setters assign without checks, so a caller can set currentPoints lower than pointsToday, or
     * negative.
     */
    public void setCurrentPoints(long currentPoints) {
        this.currentPoints = currentPoints;
    }

    /**
     * Adds the same amount to both the balance and today's total, e.g. current 120 and today 10
     * with addPoints(5) gives 125 and 15. A negative amount subtracts from both, and the
     * per-source counters and sign-in fields are left untouched.
     */
    public void addPoints(long points) {
        this.currentPoints += points;
        this.pointsToday += points;
    }

    public long getPointsToday() {
        return pointsToday;
    }

    public void setPointsToday(long pointsToday) {
        this.pointsToday = pointsToday;
    }

    public long getSignInContinuousDays() {
        return signInContinuousDays;
    }

    public void setSignInContinuousDays(long signInContinuousDays) {
        this.signInContinuousDays = signInContinuousDays;
    }

    public long getSignInPointsToday() {
        return signInPointsToday;
    }

    public void setSignInPointsToday(long signInPointsToday) {
        this.signInPointsToday = signInPointsToday;
    }

    public boolean isAlreadySignInToday() {
        return alreadySignInToday;
    }

    public void setAlreadySignInToday(boolean alreadySignInToday) {
        this.alreadySignInToday = alreadySignInToday;
    }

    public long getOnLineSecToday() {
        return onLineSecToday;
    }

    public void setOnLineSecToday(long onLineSecToday) {
        this.onLineSecToday = onLineSecToday;
    }

    public long getOnLinePointsToday() {
        return onLinePointsToday;
    }

    public void setOnLinePointsToday(long onLinePointsToday) {
        this.onLinePointsToday = onLinePointsToday;
    }

    public long getOrderFinPointsToday() {
        return orderFinPointsToday;
    }

    public void setOrderFinPointsToday(long orderFinPointsToday) {
        this.orderFinPointsToday = orderFinPointsToday;
    }

    public long getOrderCommentPointsToday() {
        return orderCommentPointsToday;
    }

    public void setOrderCommentPointsToday(long orderCommentPointsToday) {
        this.orderCommentPointsToday = orderCommentPointsToday;
    }

    public long getSharePointsToday() {
        return sharePointsToday;
    }

    public void setSharePointsToday(long sharePointsToday) {
        this.sharePointsToday = sharePointsToday;
    }

    public long getHongbaoCaughtPointsToday() {
        return hongbaoCaughtPointsToday;
    }

    public void setHongbaoCaughtPointsToday(long hongbaoCaughtPointsToday) {
        this.hongbaoCaughtPointsToday = hongbaoCaughtPointsToday;
    }

    public long getPlayGamePointsToday() {
        return playGamePointsToday;
    }

    public void setPlayGamePointsToday(long playGamePointsToday) {
        this.playGamePointsToday = playGamePointsToday;
    }
}
