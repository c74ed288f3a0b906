/*
 * Turns one product record from server JSON into a serializable model, and turns a JSON array into
 * a list of them. populateList creates a fresh Product for each element and hands it to populate.
 * populate fills every field from its snake_case key, using a default when the key is absent, then
 * reads three optional nested parts: the refund type array, a hongbao product object and an
 * employee array. The price fields are strings produced by JsonParser and have no setters, so
 * populate is their only writer.
 */
package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {
    private static final long serialVersionUID = -5424302176262248570L;

    private long id;
    private long stock;
    private long orderCount;
    private String picture;
    private String description;
    private String title;
    private String brand;
    private String logo;
    private String ourPrice;
    private int productCategoryId;
    private String basePrice;
    private String savePrice;
    private boolean provideHomeService;

    private boolean follow;

    private String weixinShareLink;
    // first entry of the "refund_type" array, if any
    private String refundType;

    private HongBaoProduct hongBaoProduct;

    private List<Employee> employeeList;

    /**
     * Returns an empty list, never null, for a null or empty array. Each element is cast to
     * JSONObject. An element whose get throws is logged and skipped, so the result can be shorter
     * than the input.
     */
    public static List<Product> populateList(JSONArray json) {
        List<Product> result = new ArrayList<Product>();
        if (json == null || json.length() <= 0) {
            return result;
        }
        for (int i = 0; i < json.length(); i++) {
            try {
                result.add(new Product().populate((JSONObject) json.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * json must be non-null, since it is dereferenced directly below with no guard. Fills this
     * instance in place and returns it for chaining. Nested parts are assigned only when present,
     * so calling this again on a used instance keeps an older hongbao product or employee list
     * when the new JSON lacks them.
     */
    public Product populate(JSONObject json) {
        this.id = JsonParser.optLong(json, "id", 0);
        this.stock = JsonParser.optLong(json, "stock", 0);
        this.orderCount = JsonParser.optLong(json, "order_count", 0);
        this.picture = JsonParser.optString(json, "picture", "");
        this.description = JsonParser.optString(json, "description", "");
        this.title = JsonParser.optString(json, "title", "");
        this.brand = JsonParser.optString(json, "brand", "");
        this.logo = JsonParser.optString(json, "logo", "");
        this.ourPrice = JsonParser.optFormattedDouble(json, "our_price", 0);
        this.productCategoryId = JsonParser.optInt(json, "product_category_id", 0);
        this.basePrice = JsonParser.optFormattedDouble(json, "base_price", 0);
        // The subtraction is done on the raw doubles before formatting, and a missing key counts
        // as 0. For example, base_price 120 and our_price 99.5 give 20.5, while a missing
        // base_price with our_price 30 gives -30.
        this.savePrice = JsonParser.formatDouble(JsonParser.optDouble(json, "base_price", 0) - JsonParser.optDouble(json, "our_price", 0));
        this.provideHomeService = JsonParser.optBoolean(json, "provide_home_service", false);
        // Any positive number counts as followed: 1 or 2 give true, while 0, a negative value or a
        // missing key give false.
        this.follow = JsonParser.optInt(json, "follow", 0) > 0;
        this.weixinShareLink = JsonParser.optString(json, "weixin_share_link", "");
        if (json.has("refund_type")) {
            // optJSONArray yields null when the value is not an array, so refundType then keeps
            // its old value (null on a fresh instance), as it does for an empty array. toString
            // turns a numeric entry into its text form.
            JSONArray jsonArray = json.optJSONArray("refund_type");
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    this.refundType = jsonArray.get(0).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // isNull is true both for a missing key and for JSON null, so only a real value creates
        // the HongBaoProduct.
        if (!json.isNull("hongbao_product")) {
            hongBaoProduct = new HongBaoProduct();
            hongBaoProduct.populate(json.optJSONObject("hongbao_product"));
        }
        if (json.has("employees")) {
            employeeList = Employee.populateList(json.optJSONArray("employees"));
        }
        return this;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(long orderCount) {
        this.orderCount = orderCount;
    }

    @Deprecated
    public String getPicture() {
        return picture;
    }

    @Deprecated
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public boolean isProvideHomeService() {
        return provideHomeService;
    }

    public void setProvideHomeService(boolean provideHomeService) {
        this.provideHomeService = provideHomeService;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public HongBaoProduct getHongBaoProduct() {
        return hongBaoProduct;
    }

    public void setHongBaoProduct(HongBaoProduct hongBaoProduct) {
        this.hongBaoProduct = hongBaoProduct;
    }

    /**
     * True once populate has found a hongbao_product value or the setter supplied one.
     */
    public boolean isHongBaoProduct() {
        return hongBaoProduct != null;
    }

    public String getWeixinShareLink() {
        return weixinShareLink;
    }

    /**
     * Null when the JSON had no "employees" key.
     */
    public List<Employee> getEmployeeList() {
        return employeeList;
    }
}
