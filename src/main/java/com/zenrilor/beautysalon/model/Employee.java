/*
 * Parses an employee, with the employee's work pictures, from JSON, singly or as an array. Most
 * fields fall back to empty strings or 0, but workingYears falls back to -1. That -1 is how a
 * partial record can be told apart from a full one.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * workingYears stays -1 when the key is missing, which marks an incomplete record (an order's
 * employee), so callers look the full one up by id.
 */
public class Employee implements Serializable {
    private static final long serialVersionUID = 4472180956310385542L;
    private long id;
    private String name;
    /**
     * photo defaults to an empty string. name, title and description stay null until populate
     * runs.
     */
    private String photo = "";
    private int gender;
    /**
     * -1 also holds for an employee that was never populated.
     */
    private int workingYears = -1;
    private String title;
    private String description;
    private List<Work> works = new ArrayList<Work>();

    public Employee() {

    }

    public Employee populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            name = JsonParser.optString(json, "name", "");
            photo = JsonParser.optString(json, "photo", "");
            gender = JsonParser.optInt(json, "gender", 0);
            // Example: {"id":5,"name":"A"} leaves workingYears at -1 (incomplete), while
            // {"working_years":0} gives 0, which counts as complete.
            workingYears = JsonParser.optInt(json, "working_years", -1);
            title = JsonParser.optString(json, "title", "");
            description = JsonParser.optString(json, "description", "");
            // Replaced on each populate, so children are never duplicated. A missing "works" key
            // leaves it empty.
            works = new ArrayList<Work>();
            JSONArray array = json.optJSONArray("works");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    works.add(new Work().populate(object));
                }
            }
        }
        return this;
    }

    public static List<Employee> populateList(JSONArray jsonArray) {
        List<Employee> list = new ArrayList<Employee>();
        // A null array gives an empty list. Non-object entries are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                list.add(new Employee().populate(object));
            }
        }
        return list;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getGender() {
        return gender;
    }

    public int getWorkingYears() {
        return workingYears;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Work> getWorks() {
        return works;
    }

    /**
     * One picture of the employee's work.
     */
    public static class Work implements Serializable {
        private static final long serialVersionUID = 1930685721447730159L;
        /**
         * Both URLs default to empty strings, so a missing key never yields null.
         */
        private String thumbnailImageUrl = "";
        private String originalImageUrl = "";

        public Work populate(JSONObject json) {
            if (json != null) {
                thumbnailImageUrl = JsonParser.optString(json, "thumbnail_image_url", "");
                originalImageUrl = JsonParser.optString(json, "original_image_url", "");
            }
            return this;
        }

        public String getThumbnailImageUrl() {
            return thumbnailImageUrl;
        }

        public String getOriginalImageUrl() {
            return originalImageUrl;
        }
    }
}
