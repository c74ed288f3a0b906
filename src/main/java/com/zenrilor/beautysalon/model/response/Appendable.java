/*
 * Paging window shared by list responses: implementers fill start from "offset", limit from
 * "length" and total from "total".
 */
package com.zenrilor.beautysalon.model.response;

public interface Appendable {
    public int getStart();

    public int getTotal();

    public int getLimit();
}
