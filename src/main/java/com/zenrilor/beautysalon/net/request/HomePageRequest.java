/*
 * Builds the home-page configuration request and parses its response into a FirstPageResponse. No
 * parameters are set here directly.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.FirstPageResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class HomePageRequest extends PagedApiRequest {
	
    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }
    
    public HomePageRequest() {
    	// Only the base-class helpers add query data to this request, in the order city id,
    	// customer id, token, then location.
    	setUrl(ApiConfig.BASE_URL + "/salon/app/home_page_config/");
    	addCityId();
    	addCustomerId();
    	addToken();
    	addLocation();
    }


    protected FirstPageResponse parseResult(JSONObject response) {
        return new FirstPageResponse().populate(response);
    }
}
