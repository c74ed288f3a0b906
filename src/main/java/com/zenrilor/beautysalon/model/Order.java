/*
 * Models one order as parsed from server JSON: status, prices kept as formatted strings,
 * timestamps, the product, shop and optional employee, notes, review text and pictures, and refund
 * failure text. populateList turns an array into orders by calling populate on each object
 * element; populate fills the fields and returns this. isPriceChanged compares the new price
 * string with the current one to tell whether the price moved.
 */
package com.zenrilor.beautysalon.model;

import android.text.TextUtils;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {
    private static final long serialVersionUID = 1385224146348732072L;
    private OrderStatus orderStatus = OrderStatus.UNKNOWN;
    /**
     * Starts at -1 for an order that was never parsed; populate replaces it, using 0 when the key
     * is missing.
     */
    private int id = -1;
    private String ourPrice;
    private String basePrice;
    private String newPrice;
    private boolean canRefund;
    private long createTime;
    private long payTime;
    private long serviceTime;
    private long orderTime;
    private Product product;
    private Employee employee;
    private Shop shop;
    private double rating;
    private String orderNumber;
    private String orderCode;
    private String aliPayURL;
    private String shopNote;
    private String customerNote;
    private String comment;
    private float score;
    private String refundFailReasons;
    private boolean isAnonymous;
    /**
     * The two picture lists are index-aligned: entry i of each belongs to the same picture.
     */
    private List<String> commentThumbnailList;
    private List<String> commentBigPictureList;

    /**
     * Always returns a list, empty for a null or empty array; elements that are not JSON objects
     * are skipped, so the result can be shorter than the input.
     */
    public static List<Order> populateList(
            JSONArray jsonArray) {
        List<Order> orderList = new ArrayList<Order>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    orderList.add(new Order().populate(object));
                }
            }
        }
        return orderList;
    }

    /**
     * A null argument leaves every field as it was. The status code falls back to -1, which
     * getType maps to UNKNOWN.
     */
    public Order populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            orderStatus = OrderStatus.getType(JsonParser.optInt(jsonObject,
                    "order_status", -1));

            id = JsonParser.optInt(jsonObject, "id", 0);
            ourPrice = JsonParser.optFormattedDouble(jsonObject, "our_price", 0.0);
            basePrice = JsonParser.optFormattedDouble(jsonObject, "base_price", 0.0);
            // The fallback of -1.0 marks the absence of a new price, which isPriceChanged checks
            // for.
            newPrice = JsonParser.optFormattedDouble(jsonObject, "new_price", -1.0);
            createTime = JsonParser.optLong(jsonObject, "created", 0L);
            payTime = JsonParser.optLong(jsonObject, "pay_time", 0L);
            serviceTime = JsonParser.optLong(jsonObject, "service_time", 0L);

            // Product and shop are always replaced by new objects, even when their sub-objects are
            // missing.
            product = new Product();
            product.populate(jsonObject.optJSONObject("product"));

            shop = new Shop();
            shop.populate(jsonObject.optJSONObject("shop"));

            rating = JsonParser.optDouble(jsonObject, "rating", 1.0);

            orderNumber = JsonParser.optString(jsonObject, "order_number", "");
            aliPayURL = JsonParser.optString(jsonObject, "ali_pay_url", "");
            shopNote = JsonParser.optString(jsonObject, "shop_note", "");
            customerNote = JsonParser.optString(jsonObject, "customer_note", "");
            orderTime = JsonParser.optLong(jsonObject, "time", 0L);
            // Refund and anonymity fall back to true, and rating to 1.0, when their keys are
            // missing.
            canRefund = JsonParser.optBoolean(jsonObject, "can_refund", true);
            orderCode = JsonParser.optString(jsonObject, "order_code", "");
            comment = JsonParser.optString(jsonObject, "comment", "");
            score = (float)JsonParser.optDouble(jsonObject, "score", 0.0);

            // Unlike product and shop, employee is created only when the key exists, so it can
            // stay null.
            if (jsonObject.has("employee")) {
                employee = new Employee().populate(jsonObject.optJSONObject("employee"));
            }

            isAnonymous = JsonParser.optBoolean(jsonObject, "anonymous", true);
            // Reset before appending so the text reflects only this JSON. Each reason is followed
            // by ";\n", e.g. ["a","b"] gives "a;\nb;\n". If the key holds something other than an
            // array, getJSONArray throws, the exception is printed and the text stays empty.
            refundFailReasons = "";

            if (jsonObject.has("refund_fail_reasons")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("refund_fail_reasons");
                    for (int i=0; i<jsonArray.length(); i++) {
                        refundFailReasons += (jsonArray.get(i) + ";\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both lists are recreated on every populate call, so pictures from an earlier parse
            // do not carry over.
            commentThumbnailList = new ArrayList<String>();
            commentBigPictureList = new ArrayList<String>();

            JSONArray commentPictureArray = jsonObject.optJSONArray("pictures");
            if (commentPictureArray != null && commentPictureArray.length() > 0) {
                for (int i=0; i<commentPictureArray.length(); i++) {
                    JSONObject obj = commentPictureArray.optJSONObject(i);
                    // An entry is kept only when it has both keys, which keeps the two lists the
                    // same length.
                    if (obj.has("picture") && obj.has("thumbnail")) {
                        commentThumbnailList.add(JsonParser.optString(obj, "thumbnail", ""));
                        commentBigPictureList.add(JsonParser.optString(obj, "picture", ""));
                    }
                }
            }
        }

        return this;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAliPayURL() {
        return aliPayURL;
    }

    public void setAliPayURL(String aliPayURL) {
        this.aliPayURL = aliPayURL;
    }

    public String getShopNote() {
        return shopNote;
    }

    public void setShopNote(String shopNote) {
        this.shopNote = shopNote;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.isAnonymous = anonymous;
    }

    public String getNewPrice() {
        return newPrice;
    }

    /**
     * Returns false when newPrice is exactly "-1"; otherwise any textual difference counts, e.g.
     * newPrice "88" against ourPrice "98" returns true, while equal strings return false.
     */
    public boolean isPriceChanged() {
        if ("-1".equals(newPrice)) {
            return false;
        }

        return !TextUtils.equals(newPrice, ourPrice);
    }

    public String getRefundFailReasons() {
        return refundFailReasons;
    }

    public Employee getEmployee() {
        return employee;
    }

    public List<String> getCommentBigPictureList() {
        return commentBigPictureList;
    }

    public List<String> getCommentThumbnailList() {
        return commentThumbnailList;
    }

    public void setCommentBigPictureList(List<String> commentBigPictureList) {
        this.commentBigPictureList = commentBigPictureList;
    }

    public void setCommentThumbnailList(List<String> commentThumbnailList) {
        this.commentThumbnailList = commentThumbnailList;
    }
}
