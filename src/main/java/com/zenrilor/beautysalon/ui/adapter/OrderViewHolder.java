/*
 * Holds the child views of one order row; the adapter fills these fields directly when it inflates
 * the row and stores the holder as the row's tag.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.ui.view.OrderStatusView;

class OrderViewHolder {

    SimpleDraweeView logoView;
    TextView nameView;
    TextView descView;
    TextView priceView;
    OrderStatusView statusView;
    // for multiple select
    View upperView;
    ImageView checkBox;
    View rootView;

}
