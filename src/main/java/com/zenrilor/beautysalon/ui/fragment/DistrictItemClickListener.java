/*
 * Reacts to a tap on a district row by filling the business-district adapter with that district's
 * sub-areas. It then re-checks the saved business district or clears any checked row in the list
 * view given at construction.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;

class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;
    final DistrictAdapter districtAdapter;
    final DistrictAdapter businessDistrictAdapter;
    final ListView listView;

    DistrictItemClickListener(IndexFragment indexFragment, DistrictAdapter districtAdapter, DistrictAdapter businessDistrictAdapter, ListView listView) {
        this.fragment = indexFragment;
        this.districtAdapter = districtAdapter;
        this.businessDistrictAdapter = businessDistrictAdapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = (District) districtAdapter.getItem(position);
        businessDistrictAdapter.setData(district.getBusiness_district());
        businessDistrictAdapter.notifyDataSetChanged();
        // If the tapped district is the one saved in filterOption and the list has enough child
        // views, the saved business district is re-checked. For example, with districtIdx 2,
        // businessDistrictIdx 3 and 5 children, tapping row 2 checks row 3. Otherwise any checked
        // row is cleared, so a row from another district does not appear selected.
        if (position == fragment.filterOption.getDistrictIdx() && listView.getChildCount() > fragment.filterOption.getBusinessDistrictIdx()) {
            listView.setItemChecked(fragment.filterOption.getBusinessDistrictIdx(), true);
        } else {
            if (listView.getCheckedItemPosition() != ListView.INVALID_POSITION)
                listView.setItemChecked(listView.getCheckedItemPosition(), false);
        }
    }
}
