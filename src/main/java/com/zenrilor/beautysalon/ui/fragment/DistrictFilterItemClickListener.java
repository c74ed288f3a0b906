/*
 * Applies a business district picked in the index fragment's district filter. It updates the
 * button label and the district fields in filterOption, passes the district to applyDistrict,
 * reloads the current page, then closes the panel.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;

class DistrictFilterItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;
    final DistrictAdapter districtAdapter;
    final ListView listView;

    DistrictFilterItemClickListener(IndexFragment indexFragment, DistrictAdapter districtAdapter, ListView listView) {
        this.fragment = indexFragment;
        this.districtAdapter = districtAdapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = (District) districtAdapter.getItem(position);
        fragment.districtButton.setText(district.getDisplayInFilter());
        // The district index comes from the checked row of the list view given at construction.
        // The clicked position is stored as the business-district index.
        fragment.filterOption.setDistrictIdx(listView.getCheckedItemPosition());
        fragment.filterOption.setBusinessDistrictIdx(position);
        fragment.filterOption.setDistrictName(district.getDisplayInFilter());
        fragment.filterOption.setBusinessDistrictString(district.getBusinessDistrictString());
        fragment.applyDistrict(district);
        // The reload comes after filterOption and applyDistrict are updated, so the new page uses
        // the chosen district.
        fragment.refreshCurrentPage();
        fragment.closeDistrictFilter();
    }
}
