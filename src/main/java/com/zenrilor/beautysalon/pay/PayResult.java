/*
 * Splits a raw payment result on semicolons and keeps the text between "={" and the last "}" of
 * the resultStatus part.
 */
package com.zenrilor.beautysalon.pay;

import android.text.TextUtils;

/**
 * Reads the status out of an Alipay result string such as
 * "resultStatus={9000};memo={};result={...}": 9000 paid, 8000 pending, anything else not paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                int start = part.indexOf("={") + 2;
                int end = part.lastIndexOf("}");
                // For "resultStatus={9000}", start is 14 and end is 18, giving "9000"; without
                // "={", start is 1 and the status becomes null.
                resultStatus = start > 1 && end >= start ? part.substring(start, end) : null;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
