/*
 * Holds the app-wide settings parsed from one configuration JSON object: the district, sort,
 * category and price-range lists used as filter choices, booking and contact values, share
 * defaults and version info. populate fills the lists by appending to the ones the constructor
 * creates, so it is meant to run once per instance; a second call would repeat every entry and
 * insert another near-district entry at the front. While parsing districts it also writes static
 * default indexes on FilterOptions, which other code reads. VersionConfig and EventConfig are
 * nested holders, each filled the same way from its own JSON object.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralConfig implements Serializable {

    private static final long serialVersionUID = 5839056699604971381L;

    private List<SortItem> sorts;
    private List<District> districts;
    private List<PriceRange> priceRanges;
    private List<Category> categories;
    private int maxDaysCanOrder;
    private String servicePhone;
    private String meibiDescUrl;
    private String defaultWeixinImage;
    private String defaultWeixinTitle;
    private String defaultWeixinDescription;
    private VersionConfig versionConfig;

    /**
     * Lists start empty and non-null, and the booking window starts at 30 days, so the getters
     * return usable values even if populate never runs or is given null.
     */
    public GeneralConfig() {
        districts = new ArrayList<District>();
        sorts = new ArrayList<SortItem>();
        categories = new ArrayList<Category>();
        priceRanges = new ArrayList<PriceRange>();
        maxDaysCanOrder = 30;
    }

    /**
     * Reads each section on its own; a missing or non-array section adds nothing, and a null
     * argument leaves the object as constructed. Returns this so the call can be chained after the
     * constructor.
     */
    public GeneralConfig populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray districtsData = jsonObject.optJSONArray("districts");
            District district;
            for (int i=0; districtsData != null && i<districtsData.length(); i++) {
                district = new District();
                district.populate(districtsData.optJSONObject(i));
                // For the district whose id is 500000, the static default gets i + 1 because the
                // near-district entry is inserted at index 0 after this loop, shifting every
                // parsed district by one; e.g. JSON index 2 ends up at list index 3. The inner
                // loop runs once per business district and overwrites the business index each
                // time, so it ends at size - 1, and nothing is set when that district has no
                // business districts.
                for (int j=0; j<district.getBusiness_district().size(); j++) {
                    if (district.getId() == 500000L) {
                        FilterOptions.DEFAULT_DISTRICT_IDX = i + 1;
                        FilterOptions.DEFAULT_BUSINESS_DISTRICT_IDX = j;
                    }
                }
                this.districts.add(district);
            }

            // Inserted after the loop so it sits first in the final list, ahead of every parsed
            // district.
            districts.add(0, District.getNearDistrict());

            JSONArray sortsData = jsonObject.optJSONArray("sorts");
            // A fixed sort entry with id 0 is always first, ahead of the parsed ones.
            sorts.add(new SortItem(0L, "智能排序"));

            SortItem sortItem;
            for (int i=0; sortsData != null && i<sortsData.length(); i++) {
                sortItem = new SortItem();
                sortItem.populate(sortsData.optJSONObject(i));
                sorts.add(sortItem);
            }

            JSONArray categoriesData = jsonObject.optJSONArray("categories");
            for (int i=0; categoriesData != null && i<categoriesData.length(); i++) {
                Category category = new Category();
                category.populate(categoriesData.optJSONObject(i));

                // Each category gets an extra subcategory at position 0, built from the parent's
                // own id, before the category is stored.
                category.getSubcategories().add(0, Category.getAllCategory(category.getId()));

                categories.add(category);
            }

            // Price ranges come from the "more_conditions" key, one PriceRange per array element.
            JSONArray priceRangesData = jsonObject.optJSONArray("more_conditions");
            for (int i=0; priceRangesData != null && i<priceRangesData.length(); i++) {
                PriceRange priceRange = new PriceRange();
                priceRange.populate(priceRangesData.optJSONObject(i));
                priceRanges.add(priceRange);
            }

            // When "other_configs" is absent, servicePhone and meibiDescUrl stay null rather than
            // empty, and maxDaysCanOrder keeps its constructor value of 30.
            if (jsonObject.has("other_configs")) {
                JSONObject obj = jsonObject.optJSONObject("other_configs");
                if (obj != null) {
                    maxDaysCanOrder = JsonParser.optInt(obj,"maximum_days_can_order", 30);
                    servicePhone = JsonParser.optString(obj, "customer_service_phone_number", "");
                    meibiDescUrl = JsonParser.optString(obj,"meibi_desc_url", "");
                }
            }

            // versionConfig is assigned only here, so getVersionConfig returns null unless the
            // JSON carried a "version" object.
            if (jsonObject.has("version")) {
                JSONObject versionConfig = jsonObject.optJSONObject("version");
                if (versionConfig != null) {
                    this.versionConfig = new VersionConfig().populate(versionConfig);
                }
            }

            // The three share defaults are read only from the "hongbao" object and otherwise stay
            // null.
            if (jsonObject.has("hongbao")) {
                JSONObject hongbao = jsonObject.optJSONObject("hongbao");
                defaultWeixinImage = JsonParser.optString(hongbao, "weixin_image","");
                defaultWeixinTitle = JsonParser.optString(hongbao, "weixin_title","");
                defaultWeixinDescription = JsonParser.optString(hongbao, "weixin_description","");
            }
        }

        return this;
    }

    public List<SortItem> getSorts() {
        return sorts;
    }

    public void setSorts(List<SortItem> sorts) {
        this.sorts = sorts;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    public List<PriceRange> getPriceRanges() {
        return priceRanges;
    }

    public void setPriceRanges(List<PriceRange> priceRanges) {
        this.priceRanges = priceRanges;
    }

    public int getMaxDaysCanOrder() {
        return maxDaysCanOrder;
    }

    public void setMaxDaysCanOrder(int maxDaysCanOrder) {
        this.maxDaysCanOrder = maxDaysCanOrder;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getMeibiDescUrl() {
        return meibiDescUrl;
    }

    public String getDefaultWeixinImage() {
        return defaultWeixinImage;
    }

    public String getDefaultWeixinTitle() {
        return defaultWeixinTitle;
    }

    public String getDefaultWeixinDescription() {
        return defaultWeixinDescription;
    }

    public VersionConfig getVersionConfig() {
        return versionConfig;
    }

    /**
     * Version strings and upgrade messages, filled from the "version" object by populate, which
     * returns this for chaining.
     */
    public static class VersionConfig implements Serializable {
        private static final long serialVersionUID = 1982356634645342381L;
        private String androidVersion;
        private String androidMinVersion;
        private String androidDownloadURL;
        private String forceUpgradeMessage;
        private String androidUpgradeMessage;

        public VersionConfig populate(JSONObject jsonObject) {
            this.androidVersion = JsonParser.optString(jsonObject, "android_version", "");
            this.androidDownloadURL = JsonParser.optString(jsonObject, "android_url", "");
            this.androidMinVersion = JsonParser.optString(jsonObject, "android_min_version", "");
            this.forceUpgradeMessage = JsonParser.optString(jsonObject, "force_upgrade_message", "");
            this.androidUpgradeMessage = JsonParser.optString(jsonObject, "android_upgrade_message", "");
            return this;
        }

        public String getAndroidVersion() {
            return this.androidVersion;
        }

        public String getAndroidMinVersion() {
            return this.androidMinVersion;
        }

        public String getAndroidDownloadURL() {
            return this.androidDownloadURL;
        }

        public String getForceUpgradeMessage() {
            return this.forceUpgradeMessage;
        }

        public String getAndroidUpgradeMessage() {
            return this.androidUpgradeMessage;
        }

        /**
         * Returns the same value as the serialVersionUID constant above.
         */
        public static long getSerialVersionUID() {
            return 1982356634645342381L;
        }
    }

    /**
     * Two settings read from a JSON object; the constructor sets 0 and an empty URL so the getters
     * have values before populate runs.
     */
    public static class EventConfig implements Serializable {

        private static final long serialVersionUID = 3452056699645298381L;
        private int eventUnerWay;
        private String latestEventUrl;

        public EventConfig() {
            this.eventUnerWay = 0;
            this.latestEventUrl = "";
        }

        public EventConfig populate(JSONObject jsonObject) {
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
}
