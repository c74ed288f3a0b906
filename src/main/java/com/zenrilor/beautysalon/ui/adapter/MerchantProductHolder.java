package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;

/**
 * Holds the looked-up views of an item_goods_view product row in the merchant list.
 * MerchantInfoAdapter creates it once per row and stores it as the row's tag.
 */
class MerchantProductHolder {
    final MerchantInfoAdapter adapter;
    SimpleDraweeView imageView;
    TextView nameView;
    TextView descriptionView;
    TextView nowPriceView;
    TextView oldPriceView;
    TextView reservationView;

    MerchantProductHolder(MerchantInfoAdapter adapter) {
        this.adapter = adapter;
    }

    MerchantProductHolder bindViews(View convertView) {
        imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView1);
        nameView = (TextView) convertView.findViewById(R.id.textView_name);
        descriptionView = (TextView) convertView.findViewById(R.id.textView_description);
        nowPriceView = (TextView) convertView.findViewById(R.id.textView_nowprice);
        oldPriceView = (TextView) convertView.findViewById(R.id.textView_oldprice);
        reservationView = (TextView) convertView.findViewById(R.id.textView_reservation);
        return this;
    }
}
