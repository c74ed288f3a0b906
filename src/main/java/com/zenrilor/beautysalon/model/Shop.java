/*
 * Holds a shop as the server describes it, with its facilities, staff, comments and product ids,
 * filled from JSON by populate and read through getters. populate hands the nested arrays to the
 * populateList methods of Facility, Employee and Comment, and rebuilds the product id list itself.
 * populateList maps an array of shop objects by calling populate on a new Shop for each one.
 * Fields keep their initial values (empty picture, distance -1, empty lists) until populate runs
 * on a non-null object, and commentsList is the only field that can be swapped from outside.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * distance is in metres; 0 or less means unknown.
 */
public class Shop implements Serializable {
    private static final long serialVersionUID = 3904117230786845521L;
    private long id;
    private String name;
    private String picture = "";
    private float score;
    private int comments;
    private int orders;
    private String priceStart;
    /**
     * Stays -1 until populated, so a shop built without JSON reports an unknown distance.
     */
    private int distance = -1;
    private String description;
    private String location;
    private String phone;
    private double lat;
    private double lon;
    private List<Facility> facilities = new ArrayList<Facility>();
    private List<Employee> employeeList = new ArrayList<Employee>();
    private List<Comment> commentsList = new ArrayList<Comment>();
    private List<Long> productIds = new ArrayList<Long>();

    public Shop() {

    }

    public Shop populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optLong(json, "id", 0L);
            name = JsonParser.optString(json, "name", "");
            picture = JsonParser.optString(json, "picture", "");
            // Read as a double and narrowed to float; a missing score gives 0.
            score = (float) JsonParser.optDouble(json, "score", 0.0);
            comments = JsonParser.optInt(json, "comments", 0);
            orders = JsonParser.optInt(json, "orders", 0);
            // priceStart is kept as the text that JsonParser.optFormattedDouble produces, not as a
            // number.
            priceStart = JsonParser.optFormattedDouble(json, "price_start", 0.0);
            // The cast truncates toward zero: a distance of 1234.7 becomes 1234, and a missing key
            // gives -1.
            distance = (int) JsonParser.optDouble(json, "distance", -1);
            description = JsonParser.optString(json, "description", "");
            location = JsonParser.optString(json, "location", "");
            phone = JsonParser.optString(json, "phone", "");
            lat = JsonParser.optDouble(json, "lat", 0.0);
            lon = JsonParser.optDouble(json, "lon", 0.0);
            facilities = Facility.populateList(json.optJSONArray("facilities"));
            employeeList = Employee.populateList(json.optJSONArray("employee_list"));
            commentsList = Comment.populateList(json.optJSONArray("comments_list"));
            // A new list is made each time, so calling populate twice does not append ids to the
            // earlier ones.
            productIds = new ArrayList<Long>();
            JSONArray array = json.optJSONArray("product_ids");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optLong stores an entry that is not a number as 0 rather than skipping it.
                productIds.add(array.optLong(i));
            }
        }
        return this;
    }

    public static List<Shop> populateList(JSONArray jsonArray) {
        List<Shop> list = new ArrayList<Shop>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Non-object elements and a null array are skipped, which leaves an empty list rather
            // than null.
            if (object != null) {
                list.add(new Shop().populate(object));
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

    public String getPicture() {
        return picture;
    }

    public float getScore() {
        return score;
    }

    public int getComments() {
        return comments;
    }

    public int getOrders() {
        return orders;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public int getDistance() {
        return distance;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList;
    }

    public List<Long> getProductIds() {
        return productIds;
    }
}
