/*
 * Keeps IndexFragment in step with the swiped tab. On selection it stores the new position first,
 * because reloadSelectedOption reads it, then reloads that page's options and labels. Finally it
 * asks the host, which must be a MainActivity, to resume the index fragment and show its tab bar.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v4.view.ViewPager;

import com.zenrilor.beautysalon.ui.activity.MainActivity;

class PageChangeListener implements ViewPager.OnPageChangeListener {

        final IndexFragment fragment;

        PageChangeListener(final IndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            fragment.fragmentPosition = position;
            fragment.reloadSelectedOption();

            ((MainActivity)fragment.getActivity()).resumeIndexFragment();
            ((MainActivity)fragment.getActivity()).showTabBar();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    }
