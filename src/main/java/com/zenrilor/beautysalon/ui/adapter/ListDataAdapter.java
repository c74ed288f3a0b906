/*
 * Base ListView adapter over an item list with bounds-checked lookup; subclasses supply getView.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    protected Context context;
    protected List<Object> items;

    public ListDataAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null && i < items.size() && i >= 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return i;
    }

    public void setData(Object data) {
        if (items == null) {
            items = (List) data;
        } else if (!items.equals(data)) {
            items.clear();
            if (data != null && data instanceof List) {
                for (Object item : (List) data) {
                    items.add(item);
                }
            }
        }
    }

    public List getData() {
        return items;
    }

}
