/*
 * Builds one red-packet list fragment per tab, filtered by that tab's allowed types, and registers
 * it by position in the activity's fragmentRefs. Tab count and titles come from TAB_TITLES.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrilor.beautysalon.ui.fragment.RedPacketListFragment;

import java.lang.ref.WeakReference;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class RedPacketPagerAdapter extends FragmentPagerAdapter {

    final MyRedPacketActivity activity;

    public RedPacketPagerAdapter(MyRedPacketActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        RedPacketListFragment fragment = new RedPacketListFragment();
        // TAB_FILTERS needs at least as many entries as TAB_TITLES has.
        fragment.setAllowedTypes(MyRedPacketActivity.TAB_FILTERS.get(position));
        // Weak references let the map hold pages without keeping discarded fragments alive.
        activity.fragmentRefs.put(position, new WeakReference<RedPacketListFragment>(fragment));
        // Data already loaded by the activity is handed over at creation; if there is none yet,
        // nothing is set here.
        if (activity.redPackets != null) {
            fragment.setRedPackets(activity.redPackets);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(MyRedPacketActivity.TAB_TITLES[position % MyRedPacketActivity.TAB_TITLES.length]);
    }

    @Override
    public int getCount() {
        return MyRedPacketActivity.TAB_TITLES.length;
    }
}
