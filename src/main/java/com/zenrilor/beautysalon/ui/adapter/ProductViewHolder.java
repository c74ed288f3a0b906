/*
 * Holds the six views of a product row. bindViews looks them up once and returns the holder, which
 * ProductListAdapter stores as the row's tag.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;

class ProductViewHolder {
    final ProductListAdapter adapter;
    SimpleDraweeView image;
    TextView name;
    TextView description;
    TextView nowPrice;
    TextView oldPrice;
    TextView reservation;

    ProductViewHolder(ProductListAdapter productListAdapter) {
        adapter = productListAdapter;
    }

    /**
     * Returns this so construction and lookup chain in one expression; an id absent from the
     * layout leaves its field null.
     */
    ProductViewHolder bindViews(View convertView) {
        image = (SimpleDraweeView) convertView.findViewById(R.id.imageView1);
        name = (TextView) convertView.findViewById(R.id.textView_name);
        description = (TextView) convertView.findViewById(R.id.textView_description);
        nowPrice = (TextView) convertView.findViewById(R.id.textView_nowprice);
        oldPrice = (TextView) convertView.findViewById(R.id.textView_oldprice);
        reservation = (TextView) convertView.findViewById(R.id.textView_reservation);
        return this;
    }
}
