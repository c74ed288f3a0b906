package com.zenrilor.beautysalon.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.a.a.b_2;
import com.ogaclejapan.smarttablayout.a.a.c_2;

public class FilterPagerAdapter extends b_2 {

    final IndexFragment fragment;

    public FilterPagerAdapter(IndexFragment indexFragment, FragmentManager fragmentManager, c_2 pagerItems) {
        super(fragmentManager, pagerItems);
        this.fragment = indexFragment;
    }

    @Override
    public Fragment getItem(int position) {
        MerchantListFragment2 merchantListFragment = (MerchantListFragment2) super.getItem(position);
        // Each page takes the category at the same index of IndexFragment.categoryIds, so the
        // array needs an entry for every page. Every page must also be a MerchantListFragment2.
        merchantListFragment.setCategory(IndexFragment.categoryIds[position]);
        return merchantListFragment;
    }
}
