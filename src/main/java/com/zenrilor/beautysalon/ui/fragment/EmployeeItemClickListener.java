/*
 * Handles a tap in the employee picker. It toggles the list container's visibility, shows the
 * chosen name on the pick button and stores that employee's id as the button's tag.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import com.zenrilor.beautysalon.model.Employee;

import it.sephiroth.android.library.widget.AdapterView;

class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailFragment fragment;

    EmployeeItemClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.employeeListContainer.setVisibility(fragment.employeeListContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        fragment.pickEmployeeButton.setText(((Employee) fragment.employeeAdapter.getItem(position)).getName());
        // The tag must be in place before notifyDataSetChanged, because EmployeeAdapter compares
        // it with each row's id while redrawing.
        fragment.pickEmployeeButton.setTag(((Employee) fragment.employeeAdapter.getItem(position)).getId());
        fragment.employeeAdapter.notifyDataSetChanged();
    }
}
