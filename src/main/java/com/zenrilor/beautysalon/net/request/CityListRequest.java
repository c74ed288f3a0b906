/*
 * Fetches the city list and returns it as a map with up to two entries, cities and
 * favorite_cities. Each entry is parsed by City.populate from the matching JSON array.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.City;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListRequest extends PagedApiRequest<Map<String, List<City>>> {

    public CityListRequest() {
        super();
        setUrl(ApiConfig.BASE_URL + "/salon/city/list/");
    }

    @Override
    protected Map<String, List<City>> parseResponse(JSONObject response) {
        Map<String, List<City>> map = new HashMap<String, List<City>>();
        // Each key is read in its own try block, so a reply missing cities still yields
        // favorite_cities, and the reverse.
        try {
            map.put("cities", City.populate(response.getJSONArray("cities")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            map.put("favorite_cities", City.populate(response.getJSONArray("favorite_cities")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A key whose array is absent is left out of the map, not mapped to an empty list; with
        // neither array present the returned map is empty, never null.
        return map;
    }
}
