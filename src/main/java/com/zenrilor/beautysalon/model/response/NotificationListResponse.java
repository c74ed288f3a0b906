/*
 * Parses one page of notifications, taking the paging numbers from "offset", "length" and "total"
 * and the items from the "messages" array via Notification.populateList.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Notification;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class NotificationListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484191930210767951L;

    private int start;

    private int total;

    private int limit;

    private List<Notification> notificationList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }


    /**
     * Missing paging keys become 0 through optInt; a null object returns this with all fields
     * untouched, so notificationList stays null on a new instance.
     */
    public NotificationListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            notificationList = Notification.populateList(jsonObject.optJSONArray("messages"));
        }
        return this;
    }
}
