/*
 * Builds a request for one general configuration entry. The entry is selected by the id in the URL
 * path, and the response is parsed into a GeneralConfig model. No HTTP method or parameters are
 * set here.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class GeneralConfigRequest extends PagedApiRequest {
	
    /**
     * Holds the id passed to the constructor; the URL is also built from it.
     */
    private int configId;

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }
    
    public GeneralConfigRequest(int configId) {
        this.configId = configId;
        setUrl(ApiConfig.BASE_URL + "/salon/app/general/config/"+configId+"/");
    }

    protected GeneralConfig parseResult(JSONObject response) {
        return new GeneralConfig().populate(response);
    }
}
