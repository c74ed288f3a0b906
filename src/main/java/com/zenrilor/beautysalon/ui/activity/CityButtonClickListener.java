/*
 * Click handler that hands a tap on its view to the activity's city selection flow and keeps no
 * state of its own.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.View;

class CityButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    CityButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCitySelection();
    }
}
