/*
 * Holds the views of one favorite product row, found once by id in bindViews so
 * FavoriteProductAdapter can rebind recycled rows without repeated lookups. upperView is the
 * content block whose margins move in edit mode, and checkBox is the selection marker beside it.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;

class FavoriteProductHolder {

    final FavoriteProductAdapter adapter;
    View itemView;
    SimpleDraweeView imageView;
    TextView titleView;
    TextView descriptionView;
    TextView nowPriceView;
    TextView oldPriceView;
    TextView reservationView;
    View upperView;
    ImageView checkBox;

    FavoriteProductHolder(FavoriteProductAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns this so creation and lookup chain in one expression; it must run before any field is
     * read.
     */
    FavoriteProductHolder bindViews(View convertView) {
        imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView1);
        titleView = (TextView) convertView.findViewById(R.id.textView_name);
        descriptionView = (TextView) convertView.findViewById(R.id.textView_description);
        nowPriceView = (TextView) convertView.findViewById(R.id.textView_nowprice);
        oldPriceView = (TextView) convertView.findViewById(R.id.textView_oldprice);
        reservationView = (TextView) convertView.findViewById(R.id.textView_reservation);
        upperView = convertView.findViewById(R.id.product_item_upper);
        checkBox = (ImageView) convertView.findViewById(R.id.imageView_checkBox);
        itemView = convertView;
        return this;
    }
}
