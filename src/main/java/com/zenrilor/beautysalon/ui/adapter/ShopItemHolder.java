/*
 * Caches the child views of one shop row so the adapter can rebind a recycled row without
 * searching its view tree again. bindViews fills every field by id from the row, and the adapter
 * then writes the image, text, rating and icon visibility through them. The holder also keeps a
 * reference to the adapter that created it.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;

class ShopItemHolder {

    final ShopAdapter adapter;

    SimpleDraweeView imageView;
    TextView nameView;
    RatingBar ratingBar;
    TextView ratingView;
    TextView commentsView;
    ImageView wifiIcon;
    ImageView coffeeIcon;
    /**
     * The adapter hides this icon with INVISIBLE rather than GONE, so its space in the row stays
     * fixed.
     */
    ImageView parkingIcon;
    TextView priceView;
    TextView distanceView;
    TextView reservationView;

    ShopItemHolder(ShopAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each lookup expects its id to exist in the shop row layout; a missing id leaves the field
     * null.
     */
    void bindViews(View parent) {
        imageView = (SimpleDraweeView) parent.findViewById(R.id.imageView1);
        nameView = (TextView) parent.findViewById(R.id.textView_name);
        ratingBar = (RatingBar) parent.findViewById(R.id.ratingBar);
        ratingView = (TextView) parent.findViewById(R.id.textView_rating);
        commentsView = (TextView) parent.findViewById(R.id.textView_comments);
        wifiIcon = (ImageView) parent.findViewById(R.id.icon_wifi);
        coffeeIcon = (ImageView) parent.findViewById(R.id.icon_coffee);
        parkingIcon = (ImageView) parent.findViewById(R.id.icon_parking);
        priceView = (TextView) parent.findViewById(R.id.textView_price);
        distanceView = (TextView) parent.findViewById(R.id.textView_distance);
        reservationView = (TextView) parent.findViewById(R.id.textView_reservation);
    }
}
