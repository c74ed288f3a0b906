/*
 * Asks the server for the advertisements at one display position, adds the location through
 * addLocation, and hands the JSON reply to AdvertisementListResponse for parsing.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.AdvertisementListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class AdvertisementListRequest extends PagedApiRequest<AdvertisementListResponse> {

    public AdvertisementListRequest(int positionId) {
        super();
        // The position id is a path segment, so 3 gives a path ending in /advertisement/get/3/.
        setUrl(ApiConfig.BASE_URL + "/salon/advertisement/get/" + positionId + "/");
        addLocation();
    }

    @Override
    protected AdvertisementListResponse parseResponse(JSONObject response) {
        return new AdvertisementListResponse().populate(response);
    }
}
