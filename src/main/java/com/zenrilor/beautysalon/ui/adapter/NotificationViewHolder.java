/*
 * Caches the child views of one notification row so the adapter looks them up once per inflated
 * view. bindViews fills the fields from the row and returns this holder, which also keeps a
 * reference to the adapter that created it.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

class NotificationViewHolder {

    final NotificationAdapter adapter;

    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    View upperView;
    ImageView checkBox;
    View rootView;

    NotificationViewHolder(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Any id missing from the layout leaves its field null, and a later bind that uses that field
     * would throw.
     */
    NotificationViewHolder bindViews(View parent) {
        titleView = (TextView) parent.findViewById(R.id.textView_name);
        descriptionView = (TextView) parent.findViewById(R.id.textView_description);
        timeView = (TextView) parent.findViewById(R.id.textView_time);
        upperView = parent.findViewById(R.id.notification_item_upper);
        checkBox = (ImageView) parent.findViewById(R.id.imageView_checkBox);
        rootView = parent;
        return this;
    }
}
