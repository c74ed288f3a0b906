/*
 * Opens GalleryEmployeeActivity for the fragment's current employee, starting at the tapped
 * position. That position is also the index into the works list the adapter was filled from.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class EmployeeWorkClickListener implements AdapterView.OnItemClickListener {
    final EmployeeInfoFragment fragment;

    EmployeeWorkClickListener(EmployeeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GalleryEmployeeActivity.start(fragment.getActivity(), fragment.employee, position);
    }
}
