/*
 * Shows each SortItem's name as one text row from the single item_filter_textview layout. Recycled
 * views keep their layout and only get new text, so the layout root must be a TextView.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.SortItem;

public class SortAdapter extends ListDataAdapter {

    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SortItem item = (SortItem) getItem(position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_textview, parent, false);
        }

        TextView nameView = (TextView) view;
        nameView.setText(item.getName());

        return view;
    }
}
