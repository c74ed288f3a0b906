/*
 * Uploads a batch of recorded customer actions as one uncached POST. Its customer_action_records
 * field is a JSON array built from each record's toJson, and the reply is parsed into a
 * UserTrackResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.tracking.CustomerActionRecord;
import com.zenrilor.beautysalon.model.response.UserTrackResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户追踪
 */
public class UserTrackRequest extends PagedApiRequest<UserTrackResponse> {

    /**
     * The array is built from this list during the constructor, so records added to the list
     * afterwards are not in the request body.
     */
    private List<CustomerActionRecord> actionRecords;

    /**
     * 构造函数
     *
     * @param records
     *            用户行为
     */
    public UserTrackRequest(List<CustomerActionRecord> records) {
        super();
        actionRecords = records;
        setPost();
        setShouldCache(false);
        // Its own host, not ApiConfig.BASE_URL; the system property "tracking.url" points it
        // elsewhere (e.g. at a local server in runs and tests).
        setUrl(System.getProperty("tracking.url", "http://tracking.example:8080") + "/user/add/customer/action/records/");
        // actionRecords is assigned above before this call because buildActionRecordsArray reads
        // that field.
        setParams(buildParams());
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("customer_action_records", buildActionRecordsArray());
        return params;
    }

    private JSONArray buildActionRecordsArray() {
        JSONArray array = new JSONArray();
        // A null or empty list yields an empty array, so the field is always present, for example
        // [] when there are no records.
        if (actionRecords != null && !actionRecords.isEmpty()) {
            for (CustomerActionRecord record : actionRecords) {
                // Records go in list order, one JSON object each.
                array.put(record.toJson());
            }
        }
        return array;
    }

    @Override
    protected UserTrackResponse parseResponse(JSONObject response) {
        return new UserTrackResponse().populate(response);
    }
}
