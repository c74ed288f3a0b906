/*
 * Applies a sort choice from the shop list's sort dropdown. The chosen item's name goes onto the
 * sort button and into the filter options, the list is reloaded with that order, and the dropdown
 * is closed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenrilor.beautysalon.model.SortItem;
import com.zenrilor.beautysalon.ui.adapter.SortAdapter;

class RedPacketSortItemClickListener implements AdapterView.OnItemClickListener {
    final RedPacketShopListFragment fragment;
    /**
     * This must be the adapter attached to the clicked list, because the click position is used as
     * an index into its data.
     */
    final SortAdapter sortAdapter;

    RedPacketSortItemClickListener(RedPacketShopListFragment targetFragment, SortAdapter sortAdapter) {
        this.fragment = targetFragment;
        this.sortAdapter = sortAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sort list has no header, so the position indexes the adapter data directly.
        SortItem sortItem = (SortItem) sortAdapter.getData().get(position);
        // The label is updated here, before the reload, so the button names the new order as soon
        // as the choice is made.
        fragment.sortButton.setText(sortItem.getName());
        // The saved name wins over the index in refreshFilterLabels. Both are set before reload so
        // the new order is requested.
        fragment.filterOptions.setSortOptionIdx(position);
        fragment.filterOptions.setSortOptionName(sortItem.getName());
        fragment.reload();
        // The panel is hidden only after the reload is requested, so it closes whatever the reload
        // does.
        fragment.hideSortFilter();
    }
}
