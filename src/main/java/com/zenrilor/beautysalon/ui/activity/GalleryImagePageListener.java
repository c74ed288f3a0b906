/*
 * Sets the activity's page counter from a plain list of gallery items whenever a new page is
 * selected.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class GalleryImagePageListener implements ViewPager.OnPageChangeListener {
    final GalleryImageActivity activity;
    final ArrayList items;

    GalleryImagePageListener(GalleryImageActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String s = "";
        // Only more than one item shows text: page 1 of 3 reads 2/3, and a single item leaves the
        // counter blank.
        if (items.size() > 1) {
            s = (position + 1) + "/" + items.size();
        }
        activity.imageCountView.setText(s);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
