/*
 * Holds the payment URL and real price read from an Alipay prepay reply; populate fills both from
 * the JSON and returns the same instance, while a null object keeps the initial values of an empty
 * URL and 0.00.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.utils.JsonParser;

import org.json.JSONObject;

public class AliPrepayResponse {

    public AliPrepayResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            aliPayUrl = JsonParser.optString(jsonObject, "ali_pay_url", "");
            realPrice = JsonParser.optDouble(jsonObject, "real_price", 0);
        }
        return this;
    }

    public String getAliPayUrl() {
        return aliPayUrl;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public String aliPayUrl = "";

    public double realPrice = 0.00;

}
