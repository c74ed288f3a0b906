package com.zenrilor.beautysalon.ui.view;

/**
 * Interface for callbacks when a tab is reselected
 */
public interface OnTabReselectedListener {
    /**
     * Callback when a tab is reselected.
     *
     * @param position the current adapter position of this tab
     */
    void onTabReselected(int position);
}
