/*
 * Parses one page of vouchers, with paging numbers from "offset", "length" and "total" and items
 * from the "vouchers" array.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Voucher;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class VoucherListResponse implements Appendable, Serializable {

    private int start;

    private int total;

    private int limit;

    private List<Voucher> voucherList;

    /**
     * Missing paging keys read as 0 via optInt; a null object returns this untouched, leaving
     * voucherList null on a new instance.
     */
    public VoucherListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            voucherList = Voucher.populateList(jsonObject.optJSONArray("vouchers"));
        }
        return this;
    }


    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }


}
