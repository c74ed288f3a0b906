package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per image URL, in list order, each built by ImageViewerFragment.newInstance. Only a reference
 * to the list is kept.
 */
final class GalleryImagePagerAdapter extends FragmentStatePagerAdapter {
    final GalleryImageActivity activity;
    private List<String> imageUrls;

    GalleryImagePagerAdapter(GalleryImageActivity activity, List<String> imageUrls) {
        super(activity.getSupportFragmentManager());

        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageViewerFragment.newInstance(imageUrls.get(position));
    }
}
