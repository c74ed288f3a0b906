/*
 * Builds the index fragment's merchant list pages from the pager items and gives each page the
 * category id for its tab position.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class FilterPagerAdapter extends FragmentPagerItemAdapter {

    final IndexFragment fragment;

    public FilterPagerAdapter(IndexFragment indexFragment, FragmentManager fragmentManager, FragmentPagerItems pagerItems) {
        super(fragmentManager, pagerItems);
        this.fragment = indexFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each created page is cast to MerchantListFragment2 and given IndexFragment.categoryIds
        // at the same position, so the pager items and that array must stay aligned one to one.
        MerchantListFragment2 merchantListFragment = (MerchantListFragment2) super.getItem(position);
        merchantListFragment.setCategory(IndexFragment.categoryIds[position]);
        return merchantListFragment;
    }
}
