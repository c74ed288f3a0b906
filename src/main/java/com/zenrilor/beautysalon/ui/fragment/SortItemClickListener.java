/*
 * Applies a choice from the sort panel: updates the sort button, stores the chosen index and name
 * in the current page's options, reloads that page and closes the panel.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenrilor.beautysalon.model.SortItem;
import com.zenrilor.beautysalon.ui.adapter.SortAdapter;

class SortItemClickListener implements AdapterView.OnItemClickListener {
        final IndexFragment fragment;
        final SortAdapter sortAdapter;
        SortItemClickListener(final IndexFragment fragment, final SortAdapter sortAdapter) {
            this.fragment = fragment;
            this.sortAdapter = sortAdapter;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
            SortItem item = (SortItem) sortAdapter.getData().get(position);
            fragment.sortButton.setText(item.getName());
            fragment.filterOption.setSortOptionIdx(position);
            // Storing the name makes updateFilterLabels show it directly instead of looking the
            // index up again.
            fragment.filterOption.setSortOptionName(item.getName());
            // The page reloads even when the user picks the item that was already chosen.
            fragment.refreshCurrentPage();
            fragment.closeSortFilter();
        }
    }
