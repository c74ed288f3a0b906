/*
 * Parses a category tree from JSON, building subcategories recursively to whatever depth the JSON
 * nests. getAllCategory builds the client-side "全部" entry that stands for a whole category.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category implements Serializable {
    private static final long serialVersionUID = 8814502935117290533L;
    private int id;
    private String name;
    private List<Category> subcategories = new ArrayList<Category>();

    public Category() {

    }

    public Category populate(JSONObject json) {
        if (json != null) {
            id = JsonParser.optInt(json, "id", 0);
            name = JsonParser.optString(json, "name", "");
            // The list is replaced rather than appended to, so calling populate twice does not
            // duplicate children.
            subcategories = new ArrayList<Category>();
            JSONArray array = json.optJSONArray("subcategories");
            // A missing or non-array "subcategories" key leaves an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    subcategories.add(new Category().populate(object));
                }
            }
        }
        return this;
    }

    /**
     * The "all" entry of a category: it carries the category's own id, so picking it filters by
     * the whole category.
     */
    public static Category getAllCategory(int id) {
        // The synthetic entry keeps the empty subcategory list from the field initialiser.
        Category category = new Category();
        category.id = id;
        category.name = "全部";
        return category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Category> getSubcategories() {
        return subcategories;
    }
}
