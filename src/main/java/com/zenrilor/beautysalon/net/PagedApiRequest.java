/*
 * Extends the JSON request with a success check on the reply's "msg" field and with helpers that
 * add common params: page offset, customer id, token, location and city id. Each helper creates
 * the params map when none exists and writes into it, so the helpers can be called in any order
 * before execute(). A value is added only when its source is available.
 */
package com.zenrilor.beautysalon.net;

import android.location.Location;
import android.text.TextUtils;

import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class PagedApiRequest<T> extends ApiRequest<T> {

    /**
     * Mirrors the last value given to setOffset(); the "offset" param is what gets sent.
     */
    private int offset = 0;

    public PagedApiRequest() {
        super();
    }

    @Override
    protected boolean isSuccess(JSONObject response) {
        // Only a msg equal to "success" passes, and a missing msg reads as empty and fails. For
        // example, {"msg":"ok"} goes to onFailure.
        if (response == null) {
            return false;
        } else {
            String msg = JsonParser.optString(response, "msg", "");
            return TextUtils.equals(msg, "success");
        }
    }

    public int getOffset() {

        return this.offset;
    }

    public void setOffset(int offset) {

        if (getParams() == null) {
            setParams(new HashMap<String, Object>());
        }
        // Works because setParams() on a null map stores the new map, so getParams() returns it.
        getParams().put("offset", offset);
        this.offset = offset;
    }

    public void addCustomerId() {
        // A logged-out session adds nothing, so no customer_id key is sent.
        if (SessionManager.getInstance().isLoggedIn()) {
            if (getParams() == null) {
                setParams(new HashMap<String, Object>());
            }
            getParams().put("customer_id", SessionManager.getInstance().getUserId());
        }
    }

    public void addToken() {
        if (SessionManager.getInstance().isLoggedIn()) {
            if (getParams() == null) {
                setParams(new HashMap<String, Object>());
            }
            getParams().put("token", SessionManager.getInstance().getToken());
        }
    }

    public void addLocation() {
        Location lastLocation = LocationHelper.getInstance().getLastKnownLocation();
        if (lastLocation != null) {
            if (getParams() == null) {
                setParams(new HashMap<String, Object>());
            }
            // Coordinates go in as doubles and become strings only when the URL or form fields are
            // built. With no known location, neither key is added.
            getParams().put("lat", lastLocation.getLatitude());
            getParams().put("lon", lastLocation.getLongitude());
        }
    }

    public void addCityId() {
        // Skipped when no city is selected.
        if (SessionManager.getInstance().getCity() != null) {
            if (getParams() == null) {
                setParams(new HashMap<String, Object>());
            }
            getParams().put("city_id", SessionManager.getInstance().getCity().getId());
        }
    }
}
