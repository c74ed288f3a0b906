/*
 * Switches CitySelectFragment between its full grouped city list and the filtered search results
 * as the search text changes; only afterTextChanged does any work.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenrilor.beautysalon.R;

class CitySearchWatcher implements TextWatcher {

    final CitySelectFragment owner;

    CitySearchWatcher(CitySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing happens until both lists are present in the fragment.
        if (owner.getView().findViewById(R.id.citylist) == null || owner.searchResultList == null) {
            return;
        }
        // Clearing the field brings back the full list; any other text hides it and refills the
        // results with filterCities' matches, so typing 'bj' lists cities whose pinyin or initials
        // begin with 'BJ'.
        if (s.length() == 0) {
            owner.getView().findViewById(R.id.citylist).setVisibility(View.VISIBLE);
            owner.searchResultList.setVisibility(View.GONE);
        } else {

            owner.getView().findViewById(R.id.citylist).setVisibility(View.GONE);
            owner.searchResultList.setVisibility(View.VISIBLE);
            owner.showSearchResults(owner.filterCities(s.toString()));
        }
    }
}
