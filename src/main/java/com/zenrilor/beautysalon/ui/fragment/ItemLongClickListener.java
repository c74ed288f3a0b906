/*
 * Turns a long press on a red packet list row into a selection toggle in RedPacketListFragment,
 * and returns true so the press counts as consumed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RedPacketListFragment fragment;

    ItemLongClickListener(RedPacketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.toggleSelection(position);
        return true;
    }
}
