/*
 * Shows each District item as one text row by putting its name into a TextView inflated from one
 * of two filter layouts. The layout is picked by the flag given to the constructor, so every row
 * of one adapter uses the same layout and recycled views always match.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.District;

public class DistrictAdapter extends ListDataAdapter {

    private boolean useLeftLayout = false;

    public DistrictAdapter(Context context, boolean left) {
        super(context);
        useLeftLayout = left;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        District district = (District) getItem(position);

        // A recycled view is reused as it is and only its text changes; the inflated layout's root
        // must be a TextView for the cast below.
        if (view == null) {
            if (useLeftLayout) {
                view = LayoutInflater.from(context).inflate(R.layout.item_filter_left_textview, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_filter_textview, parent, false);
            }
        }

        ((TextView) view).setText(district.getName());
        return view;
    }

}
