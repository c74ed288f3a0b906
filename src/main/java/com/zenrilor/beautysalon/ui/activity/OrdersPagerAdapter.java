package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrilor.beautysalon.ui.fragment.OrderStatusListFragment;

import java.lang.ref.WeakReference;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class OrdersPagerAdapter extends FragmentPagerAdapter {

    final AllOrdersActivity activity;

    public OrdersPagerAdapter(AllOrdersActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Weak
     * references let the activity push new orders to live pages without keeping discarded pages
     * alive.
     */
    @Override
    public Fragment getItem(int position) {
        OrderStatusListFragment fragment = new OrderStatusListFragment();
        // TAB_STATUSES and TAB_MENU_ENABLED need at least as many entries as TAB_TITLES, which sets
        // the page count.
        fragment.setStatuses(AllOrdersActivity.TAB_STATUSES[position]);
        fragment.setMenuEnabled(AllOrdersActivity.TAB_MENU_ENABLED[position]);
        activity.fragmentCache.put(position, new WeakReference<OrderStatusListFragment>(fragment));
        // If orders loaded before this page was created, it shows them immediately instead of
        // waiting for the next push.
        if (activity.orders != null) {
            fragment.showOrders(activity.orders);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(AllOrdersActivity.TAB_TITLES[position % AllOrdersActivity.TAB_TITLES.length]);
    }

    @Override
    public int getCount() {
        return AllOrdersActivity.TAB_TITLES.length;
    }
}
