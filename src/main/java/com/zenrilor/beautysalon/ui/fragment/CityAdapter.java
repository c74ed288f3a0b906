/*
 * Backs the city search results and turns an empty result into one placeholder row. getCount
 * reports one row when nothing is stored, and getCity then builds a City with id -1 and the
 * empty-result text. getView tags each real city onto its row and gives the placeholder a null
 * tag, which CitySelectFragment's click handler ignores.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.City;

class CityAdapter extends ArrayAdapter {

    final CitySelectFragment owner;

    public CityAdapter(CitySelectFragment owner, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.owner = owner;
    }

    //Why need this? otherwise the item is not clickable
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) super.getView(position, convertView, parent);
        if (getCity(position).getId() != -1) {
            item.setTag(getCity(position));
        } else {
            item.setTag(null);
        }
        item.setText(getCity(position).getName());
        return item;
    }

    public City getCity(int position) {
        City city;
        // With no stored items the position is ignored and a fresh placeholder is built on each
        // call; its id -1 is what getView tests.
        if (super.getCount() == 0) {
            city = new City();
            city.setName(owner.getActivity().getString(R.string.search_empty_result));
            city.setId(-1);
        } else {
            city = (City) super.getItem(position);
        }
        return city;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }


    @Override
    public int getCount() {
        return super.getCount() == 0 ? 1 : super.getCount();
    }
}
