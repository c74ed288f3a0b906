/*
 * Holds the views of one shop row for ShopListAdapter, found once by id in bindViews so rebinding
 * a recycled row skips the lookups; it also keeps the adapter that created it.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;

class ShopViewHolder {

    final ShopListAdapter adapter;
    SimpleDraweeView imageView;
    TextView nameView;
    RatingBar ratingBar;
    TextView ratingView;
    TextView commentsView;
    /**
     * The three facility icons, whose visibility ShopListAdapter sets from the shop's facility ids
     * on every bind.
     */
    ImageView wifiIcon;
    ImageView coffeeIcon;
    ImageView parkingIcon;
    TextView priceView;
    TextView distanceView;
    TextView reservationView;

    ShopViewHolder(ShopListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Must run before any field is read; unlike the other holders it returns nothing, so the
     * caller keeps its own reference and does any tagging.
     */
    void bindViews(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView1);
        nameView = (TextView) itemView.findViewById(R.id.textView_name);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        ratingView = (TextView) itemView.findViewById(R.id.textView_rating);
        commentsView = (TextView) itemView.findViewById(R.id.textView_comments);
        wifiIcon = (ImageView) itemView.findViewById(R.id.icon_wifi);
        coffeeIcon = (ImageView) itemView.findViewById(R.id.icon_coffee);
        parkingIcon = (ImageView) itemView.findViewById(R.id.icon_parking);
        priceView = (TextView) itemView.findViewById(R.id.textView_price);
        distanceView = (TextView) itemView.findViewById(R.id.textView_distance);
        reservationView = (TextView) itemView.findViewById(R.id.textView_reservation);
    }
}
