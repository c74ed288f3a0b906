/*
 * On a click, asks the activity's shareHelper to act on the page currently shown. The pager is
 * read at click time, so the index follows swipes.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.View;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;

class GalleryImageClickListener implements View.OnClickListener {
    final GalleryImageActivity activity;
    final GalleryViewPager pager;

    GalleryImageClickListener(GalleryImageActivity activity, GalleryViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        activity.shareHelper.performAction(activity, pager.getCurrentItem());
    }
}
