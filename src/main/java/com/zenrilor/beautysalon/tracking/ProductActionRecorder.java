/*
 * Wraps follow, unfollow and red-packet appointment actions on a product as records and adds them
 * to AdClickRecorder's shared queue, so they count toward the same batch of five.
 */
package com.zenrilor.beautysalon.tracking;

import com.zenrilor.beautysalon.model.Product;

/**
 * Records what the user does with a product; the records join AdClickRecorder's batch.
 */
public class ProductActionRecorder {

    public static void onFollow(Product product) {
        AdClickRecorder.add(new CustomerActionRecord("follow", product.getId()));
    }

    public static void onUnfollow(Product product) {
        AdClickRecorder.add(new CustomerActionRecord("unfollow", product.getId()));
    }

    public static void onHongBaoAppointment(Product product) {
        AdClickRecorder.add(new CustomerActionRecord("hongbao_appointment", product.getId()));
    }
}
