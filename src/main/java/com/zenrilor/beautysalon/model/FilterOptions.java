/*
 * A mutable holder for one shop-list page's choices: district or nearby radius, subcategory, sort
 * option, price range and the instrument flag. Each choice is stored as an index and/or a display
 * name, set one at a time by callers. The class itself enforces no consistency between related
 * fields. A new instance starts on the nearby entry at 1000 metres, with index 0 for sort and
 * subcategory and all price fields at 0.
 */
package com.zenrilor.beautysalon.model;

import java.io.Serializable;

/**
 * The filter state of one shop-list page. A null name means "not chosen in a popup yet", and the
 * label is then taken from the config at the stored index.
 */
public class FilterOptions implements Serializable {
    private static final long serialVersionUID = 2215873904418826150L;

    /**
     * Index of the default district and business district; GeneralConfig.populate moves them to
     * its default district. 0/1 is the nearby entry at DEFAULT_NEAR_DISTRICT[1].
     */
    public static int DEFAULT_DISTRICT_IDX = 0;
    /**
     * Static and mutable. Instances copy these values only when constructed, so a default changed
     * later affects new FilterOptions only, not existing ones.
     */
    public static int DEFAULT_BUSINESS_DISTRICT_IDX = 1;

    /**
     * Copied from the static defaults at construction.
     */
    private int districtIdx = DEFAULT_DISTRICT_IDX;
    private int businessDistrictIdx = DEFAULT_BUSINESS_DISTRICT_IDX;
    private String districtName;
    private String businessDistrictString;
    /**
     * These two start as nearby at 1000 whatever the static indices hold, so they do not follow a
     * changed default index.
     */
    private District.DistrictType districtType = District.DistrictType.TYPE_NEAR;
    private int districtDistance = District.DEFAULT_NEAR_DISTRICT[1];
    /**
     * Index 0 and id 0 until set. The two-argument constructor sets the id but leaves the index at
     * 0.
     */
    private int subCategoryIdx;
    private long subCategoryId;
    private String subcategoryName;
    private int sortOptionIdx;
    private String sortOptionName;
    /**
     * All price fields start at 0. Nothing here keeps min at or below max, or keeps them within
     * the bounds; callers must keep them consistent.
     */
    private int priceMin;
    private int priceMax;
    private int priceLowBound;
    private int priceUpBound;
    private int priceInterval;
    private boolean useInstrument;

    public FilterOptions() {

    }

    /**
     * The page starts on its whole top-level category; the page index itself is not kept.
     */
    public FilterOptions(int pageIdx, int categoryId) {
        this.subCategoryId = categoryId;
    }

    public int getDistrictIdx() {
        return districtIdx;
    }

    public void setDistrictIdx(int districtIdx) {
        this.districtIdx = districtIdx;
    }

    public int getBusinessDistrictIdx() {
        return businessDistrictIdx;
    }

    public void setBusinessDistrictIdx(int businessDistrictIdx) {
        this.businessDistrictIdx = businessDistrictIdx;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getBusinessDistrictString() {
        return businessDistrictString;
    }

    /**
     * Setting this does not change districtType or districtDistance. Callers switching between a
     * district and a nearby radius must update those too.
     */
    public void setBusinessDistrictString(String businessDistrictString) {
        this.businessDistrictString = businessDistrictString;
    }

    public void setDistrictType(District.DistrictType districtType) {
        this.districtType = districtType;
    }

    public int getDistrictDistance() {
        return districtDistance;
    }

    /**
     * Only the number changes here. The type stays whatever setDistrictType last set.
     */
    public void setDistrictDistance(int districtDistance) {
        this.districtDistance = districtDistance;
    }

    public int getSubCategoryIdx() {
        return subCategoryIdx;
    }

    public void setSubCategoryIdx(int subCategoryIdx) {
        this.subCategoryIdx = subCategoryIdx;
    }

    public long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public int getSortOptionIdx() {
        return sortOptionIdx;
    }

    public void setSortOptionIdx(int sortOptionIdx) {
        this.sortOptionIdx = sortOptionIdx;
    }

    public String getSortOptionName() {
        return sortOptionName;
    }

    public void setSortOptionName(String sortOptionName) {
        this.sortOptionName = sortOptionName;
    }

    public int getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public int getPriceLowBound() {
        return priceLowBound;
    }

    public void setPriceLowBound(int priceLowBound) {
        this.priceLowBound = priceLowBound;
    }

    public int getPriceUpBound() {
        return priceUpBound;
    }

    public void setPriceUpBound(int priceUpBound) {
        this.priceUpBound = priceUpBound;
    }

    public int getPriceInterval() {
        return priceInterval;
    }

    public void setPriceInterval(int priceInterval) {
        this.priceInterval = priceInterval;
    }

    public boolean isUseInstrument() {
        return useInstrument;
    }

    public void setUseInstrument(boolean useInstrument) {
        this.useInstrument = useInstrument;
    }
}
