/*
 * Handles a tap in the right-hand business-district list of the district popup. It saves the
 * chosen entry and both list indexes into the fragment's shared filterOptions and relabels the
 * district button. It also sets the distance or district type, reloads the shop list and closes
 * the popup.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;

class BusinessDistrictItemClickListener implements AdapterView.OnItemClickListener {
    final RedPacketShopListFragment fragment;
    final DistrictAdapter districtAdapter;
    /**
     * showDistrictFilter passes the left district list here, so its checked row is the district
     * index that gets saved next to the tapped business row.
     */
    final ListView businessList;

    BusinessDistrictItemClickListener(RedPacketShopListFragment fragment, DistrictAdapter districtAdapter, ListView businessList) {
        this.fragment = fragment;
        this.districtAdapter = districtAdapter;
        this.businessList = businessList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District selection = (District) districtAdapter.getItem(position);
        fragment.districtButton.setText(selection.getDisplayInFilter());
        fragment.filterOptions.setDistrictIdx(businessList.getCheckedItemPosition());
        fragment.filterOptions.setBusinessDistrictIdx(position);
        fragment.filterOptions.setDistrictName(selection.getDisplayInFilter());
        fragment.filterOptions.setBusinessDistrictString(selection.getBusinessDistrictString());
        fragment.applyDistrictType(selection);
        fragment.reload();
        fragment.hideDistrictFilter();
    }
}
