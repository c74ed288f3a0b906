package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The constructor defaults of 0 and "" match the populate fallbacks, so a missing key reads the
 * same as an unpopulated instance.
 */
public class GeneralConfig$EventConfig implements Serializable {

	private static final long serialVersionUID = 3452056699645298381L;
	private int eventUnerWay;
	private String latestEventUrl;

	public GeneralConfig$EventConfig() {
		this.eventUnerWay = 0;
		this.latestEventUrl = "";
	}

	public GeneralConfig$EventConfig populate(JSONObject jsonObject) {
		this.eventUnerWay = JsonParser.optInt(jsonObject, "event_under_way", 0);
		this.latestEventUrl = JsonParser.optString(jsonObject,
				"latest_event_url", "");
		return this;
	}

	public int getEventUnerWay() {
		return eventUnerWay;
	}

	public String getLatestEventUrl() {
		return latestEventUrl;
	}
}
