/*
 * Extracts the WeChat Pay prepay parameters from the "prepay" object into seven fields exposed by
 * getters. populate reads every key through JsonParser, passing "" as the string fallback and 0L
 * for the timestamp, and returns this. The timestamp is kept as a long, while the other six values
 * are strings.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

//    "prepay": {
//            "prepayid":
//            "noncestr":
//            "appid":
//            "partnerid":
//            "sign":
//            "timestamp":
//            "package":
//        }
public class OrderWeixinPrepayResponse implements Serializable {
    private static final long serialVersionUID = 569351324840305854L;

    /**
     * Nothing is read unless the outer object has a "prepay" key. In that case every field keeps
     * its Java default: null for the strings and 0 for the timestamp. Callers then get null, not
     * "", from the string getters.
     */
    public OrderWeixinPrepayResponse populate(JSONObject jsonObject) {

        if (jsonObject != null && jsonObject.has("prepay")) {
            JSONObject object = jsonObject.optJSONObject("prepay");
            packageParam = JsonParser.optString(object, "package", "");
            timestampParam = JsonParser.optLong(object, "timestamp", 0L);
            signParam = JsonParser.optString(object, "sign", "");
            partneridParam = JsonParser.optString(object, "partnerid", "");
            appidParam = JsonParser.optString(object, "appid", "");
            prepayidParam = JsonParser.optString(object, "prepayid", "");
            noncestrParam = JsonParser.optString(object, "noncestr", "");
        }
        return this;
    }


    private String packageParam;
    private long timestampParam;
    private String signParam;
    private String partneridParam;
    private String appidParam;
    private String prepayidParam;
    private String noncestrParam;


    public String getPackageParam() {
        return packageParam;
    }

    public long getTimestampParam() {
        return timestampParam;
    }

    public String getSignParam() {
        return signParam;
    }

    public String getPartneridParam() {
        return partneridParam;
    }

    public String getAppidParam() {
        return appidParam;
    }

    public String getPrepayidParam() {
        return prepayidParam;
    }

    public String getNoncestrParam() {
        return noncestrParam;
    }
}
