/*
 * Pages through a list of works in list order, one GalleryImageFragment per work, each fed the
 * work's original image URL. The caller passes in the fragment manager.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrilor.beautysalon.model.Employee;

import java.util.List;

class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    final GalleryEmployeeActivity activity;
    private List<Employee.Work> works;

    public GalleryPagerAdapter(GalleryEmployeeActivity activity, FragmentManager fm, List<Employee.Work> works) {
        super(fm);

        this.activity = activity;
        this.works = works;
    }

    @Override
    public Fragment getItem(int position) {
        // The URL is set on the instance rather than as arguments; GalleryImageFragment keeps it
        // across recreation only through its saved state.
        GalleryImageFragment fragment = new GalleryImageFragment();
        fragment.setImageUrl(works.get(position).getOriginalImageUrl());
        return fragment;
    }

    @Override
    public int getCount() {
        return works.size();
    }
}
