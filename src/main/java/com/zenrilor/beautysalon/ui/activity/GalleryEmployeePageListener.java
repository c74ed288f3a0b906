/*
 * Updates the activity's counter text when the employee gallery changes page, taking the total
 * from the employee's works list.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.view.ViewPager;

import com.zenrilor.beautysalon.model.Employee;

class GalleryEmployeePageListener implements ViewPager.OnPageChangeListener {
    final GalleryEmployeeActivity activity;
    final Employee employee;

    GalleryEmployeePageListener(GalleryEmployeeActivity activity, Employee employee) {
        this.activity = activity;
        this.employee = employee;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String s = "";
        // With five works, page 0 shows 1/5; with a single work the counter is blank.
        if (employee.getWorks().size() > 1) {
            s = (position + 1) + "/" + employee.getWorks().size();
        }
        activity.imageCountView.setText(s);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
