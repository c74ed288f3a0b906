/*
 * Opens the list for the bound big special area, then logs the click to Analytics.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.view.View;

import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.ui.activity.SpecialAreaListActivity;

class SpecialAreaBigClickListener implements View.OnClickListener {
    final SpecialAreaBigViewHolder owner;

    SpecialAreaBigClickListener(SpecialAreaBigViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // specialArea stays null until the holder is first bound, so taps before that are ignored.
        if (owner.specialArea != null) {
            SpecialAreaListActivity.launch(view.getContext(), owner.specialArea.getId(), owner.specialArea.getName());
            Analytics.logEvent("specialAreaClick");
        }
    }
}
