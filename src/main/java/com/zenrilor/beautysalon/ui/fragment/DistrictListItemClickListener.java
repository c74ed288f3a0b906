/*
 * Handles a tap in the left district list of the district popup. It refills the right list with
 * that district's business districts and sets which right row is checked.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;

class DistrictListItemClickListener implements AdapterView.OnItemClickListener {
    final RedPacketShopListFragment fragment;
    final DistrictAdapter districtAdapter;
    final DistrictAdapter businessAdapter;
    final ListView businessList;

    DistrictListItemClickListener(RedPacketShopListFragment fragment, DistrictAdapter districtAdapter, DistrictAdapter businessAdapter, ListView businessList) {
        this.fragment = fragment;
        this.districtAdapter = districtAdapter;
        this.businessAdapter = businessAdapter;
        this.businessList = businessList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District selection = (District) districtAdapter.getItem(position);
        // The right adapter is reused, so it is pointed at the tapped district's business
        // districts and notified so the right list redraws.
        businessAdapter.setData(selection.getBusiness_district());
        businessAdapter.notifyDataSetChanged();
        // Only the district already saved in filterOptions gets its saved business row checked
        // again. For example, with saved indexes 2 and 1, tapping district 2 checks row 1, while
        // tapping district 0 clears whatever row was checked. The bound used is getChildCount, the
        // row views currently attached to the list.
        if (position == fragment.filterOptions.getDistrictIdx() &&
                businessList.getChildCount() > fragment.filterOptions
                        .getBusinessDistrictIdx()) {
            businessList.setItemChecked(fragment.filterOptions
                    .getBusinessDistrictIdx(), true);
        } else if (businessList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
            businessList.setItemChecked(businessList.getCheckedItemPosition(), false);
        }
    }
}
