/*
 * Updates the employee gallery's counter on each page change, using the works of the activity's
 * employee.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final GalleryEmployeeActivity activity;

    GalleryPageListener(GalleryEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Unlike the other page listeners, it always shows the counter, so a single work reads
        // 1/1.
        activity.imageCountView.setText((position + 1) + "/" + activity.employee.getWorks().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
