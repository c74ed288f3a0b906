/*
 * Parses the first-page payload into special-area and hot-activity lists, each taken from the
 * "list" array inside its own section object.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.HotActivity;
import com.zenrilor.beautysalon.model.SpecialArea;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class FirstPageResponse implements Serializable {


    private static final long serialVersionUID = 23049324020328478L;

    private List<HotActivity> hotActivities;

    private List<SpecialArea> specialAreas;

    public List<HotActivity> getHotActivities() {
        return hotActivities;
    }

    public List<SpecialArea> getSpecialAreas() {
        return specialAreas;
    }

    /**
     * Each list is assigned only when its section key and that section's "list" key are both
     * present; otherwise the field stays null, or keeps the value from an earlier populate call on
     * the same instance.
     */
    public FirstPageResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("specialArea") && jsonObject.optJSONObject("specialArea").has("list")) {
                specialAreas = SpecialArea.populateList(jsonObject.optJSONObject("specialArea").optJSONArray("list"));
            }
            if (jsonObject.has("hotActivity") && jsonObject.optJSONObject("hotActivity").has("list")) {
                hotActivities = HotActivity.populateList(jsonObject.optJSONObject("hotActivity").optJSONArray("list"));
            }
        }
        return this;
    }
}
