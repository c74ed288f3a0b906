/*
 * Parses a district with its child business districts from JSON, and builds the client-side nearby
 * entry whose children stand for search radii. Parsed entries and their children are all
 * TYPE_DISTRICT, because populate never changes type.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A district with its business districts. Parsed districts are TYPE_DISTRICT; the client's own
 * "nearby" entry and its children are TYPE_NEAR, whose ids are distances in metres.
 */
public class District implements Serializable {
    private static final long serialVersionUID = 1176503842951640387L;

    /**
     * The nearby distances in metres; index 1 is the default distance.
     */
    public static final int[] DEFAULT_NEAR_DISTRICT = new int[] { 500, 1000, 3000, 5000 };

    public enum DistrictType {
        TYPE_NEAR, TYPE_DISTRICT
    }

    private long id;
    private String name;
    private String displayInFilter;
    private String businessDistrictString;
    private DistrictType type = DistrictType.TYPE_DISTRICT;
    /**
     * Starts empty, so a district with no children returns an empty list, not null.
     */
    private List<District> business_district = new ArrayList<District>();

    public District() {

    }

    public District populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            name = JsonParser.optString(json, "name", "");
            // name is read first so that it can serve as the fallback. Example: {"name":"A"} gives
            // a displayInFilter of "A".
            displayInFilter = JsonParser.optString(json, "display_in_filter", name);
            businessDistrictString = JsonParser.optString(json, "business_district_string", "");
            // The list is replaced, not appended to, so populating twice does not duplicate
            // children.
            business_district = new ArrayList<District>();
            JSONArray array = json.optJSONArray("business_district");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    business_district.add(new District().populate(object));
                }
            }
        }
        return this;
    }

    /**
     * The "nearby" entry: one child per DEFAULT_NEAR_DISTRICT distance, with no district string so
     * the distance is what gets sent.
     */
    public static District getNearDistrict() {
        // The parent keeps id 0 and a null businessDistrictString. Only its children carry
        // distances.
        District near = new District();
        near.name = "附近";
        near.displayInFilter = near.name;
        near.type = DistrictType.TYPE_NEAR;
        for (int distance : DEFAULT_NEAR_DISTRICT) {
            District child = new District();
            child.id = distance;
            // Integer division: 500 becomes "500米", 1000 becomes "1千米" and 3000 becomes "3千米". A
            // distance such as 1500 would show as "1千米".
            child.name = distance < 1000 ? distance + "米" : distance / 1000 + "千米";
            child.displayInFilter = child.name;
            child.type = DistrictType.TYPE_NEAR;
            near.business_district.add(child);
        }
        return near;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayInFilter() {
        return displayInFilter;
    }

    public String getBusinessDistrictString() {
        return businessDistrictString;
    }

    public DistrictType getType() {
        return type;
    }

    public List<District> getBusiness_district() {
        return business_district;
    }
}
