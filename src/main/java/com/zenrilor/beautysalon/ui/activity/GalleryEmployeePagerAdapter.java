/*
 * Pages through an employee's works in list order, building a ZoomImageFragment from each work. As
 * a state pager adapter it may destroy pages and rebuild them later by position.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrilor.beautysalon.model.Employee;

final class GalleryEmployeePagerAdapter extends FragmentStatePagerAdapter {
    final GalleryEmployeeActivity activity;
    private Employee employee;

    GalleryEmployeePagerAdapter(GalleryEmployeeActivity activity, Employee employee) {
        super(activity.getSupportFragmentManager());

        this.activity = activity;
        this.employee = employee;
    }

    @Override
    public int getCount() {
        // The works list must be non-null; its size is the page count.
        return employee.getWorks().size();
    }

    @Override
    public Fragment getItem(int position) {
        return ZoomImageFragment.newInstance(employee.getWorks().get(position));
    }
}
