/*
 * Holds one home-list row that contains a horizontal HListView of hot activities. bind stores the
 * list and refills a single adapter. That adapter reads listView for its context, and
 * HotActivityClickListener reads hotActivities to map a tapped position back to its item. Both
 * depend on these package-private fields.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.HotActivity;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class HotActivityListViewHolder extends BaseViewHolder {
    /**
     * The key is taken from the ArrayList class rather than a model class, so it must stay
     * distinct from the other keys in the factory's map.
     */
    public static int VIEW_TYPE = ArrayList.class.hashCode();
    public static int VIEW_COLUMN = 12;
    HListView listView;
    List<HotActivity> hotActivities;
    private ArrayAdapter adapter;

    public HotActivityListViewHolder(View itemView) {
        super(itemView);
        listView = (HListView) itemView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new HotActivityClickListener(this));
    }

    public static HotActivityListViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new HotActivityListViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.hotactivity_list, parent, false);
    }

    @Override
    public void bind(Object object) {
        hotActivities = (List) object;
        refreshListView();
    }

    private void refreshListView() {
        listView.setVisibility(View.VISIBLE);
        // The adapter is created and attached only once, and later binds only replace its
        // contents.
        if (adapter == null) {
            adapter = new HotActivityAdapter(this, listView.getContext(), R.layout.item_hot_activity_view);
            listView.setAdapter(adapter);
        }
        // Clearing before adding keeps items from piling up across rebinds.
        adapter.clear();
        adapter.addAll(hotActivities);
        adapter.notifyDataSetChanged();
    }
}
