/*
 * Feeds a pinned-header list of cities. An optional "hot cities" section comes first, followed by
 * one section per letter, with each letter's cities looked up in the map. sectionIndex
 * concatenates the hot-city text and every letter, and both the fast-scroll sections and the
 * position lookup read from it. Whenever hot cities exist, every letter section index is shifted
 * by one.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.City;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CityListAdapter extends SectionedBaseAdapter {
    private List<City> cities;
    private List<Character> letters;
    private Map<Character, List<City>> citiesByLetter;
    private boolean hasHotCities = false;
    /**
     * Built in the constructor: the hot-city text, when hot cities exist, followed by each letter
     * in order.
     */
    private String sectionIndex = "";

    /**
     * letters must be non-null because the loop below iterates it; hot cities count only when the
     * list is non-null and non-empty.
     */
    public CityListAdapter(String hotCityText, List<City> cities, List<Character> letters, Map<Character, List<City>> citiesByLetter) {
        this.cities = cities;
        if (cities != null && cities.size() > 0) {
            hasHotCities = true;
            sectionIndex = hotCityText;
        }
        this.letters = letters;
        this.citiesByLetter = citiesByLetter;
        for (Character c : letters) {
            sectionIndex += c;
        }
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // Example: three letters with hot cities give 4 sections, and without them 3.
        return hasHotCities ? letters.size() + 1 : letters.size();
    }

    @Override
    public int getCountForSection(int section) {
        // With hot cities, section 0 is the hot list and section s maps to letters[s-1]; without
        // them, section s maps to letters[s].
        return hasHotCities ? section == 0 ? cities.size() : citiesByLetter.get(letters.get(section - 1)).size() : citiesByLetter.get(letters.get(section)).size();
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_city_list, null);
        }
        TextView cityView = (TextView) convertView;
        // The tag holds the City object shown, using the same section-to-list mapping as
        // getCountForSection.
        if (hasHotCities && groupPosition == 0) {
            cityView.setText(cities.get(childPosition).getName());
            cityView.setTag(cities.get(childPosition));
        } else if (hasHotCities && groupPosition != 0) {
            cityView.setText(citiesByLetter.get(letters.get(groupPosition - 1)).get(childPosition).getName());
            cityView.setTag(citiesByLetter.get(letters.get(groupPosition - 1)).get(childPosition));
        } else {
            cityView.setText(citiesByLetter.get(letters.get(groupPosition)).get(childPosition).getName());
            cityView.setTag(citiesByLetter.get(letters.get(groupPosition)).get(childPosition));
        }
        return cityView;
    }

    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        LinearLayout headerLayout;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerLayout = (LinearLayout) inflater.inflate(R.layout.item_select_city_header, null);
        } else {
            headerLayout = (LinearLayout) convertView;
        }
        // The hot section gets a fixed header text; the other headers show their letter.
        if (hasHotCities && groupPosition == 0) {
            ((TextView) headerLayout.findViewById(R.id.textItem)).setText("热门城市");
        } else if (hasHotCities && groupPosition != 0) {
            ((TextView) headerLayout.findViewById(R.id.textItem)).setText(String.valueOf(letters.get(groupPosition - 1)));
        } else {
            ((TextView) headerLayout.findViewById(R.id.textItem)).setText(String.valueOf(letters.get(groupPosition)));
        }
        return headerLayout;
    }

    public String getSectionTitle(int section) {
        // The index string holds one character per section, the hot-city text first, so the
        // title of section s is its s-th character.
        return String.valueOf(sectionIndex.charAt(section));
    }

    @Override
    public Object[] getSections() {
        // Produces one single-character string per character of sectionIndex.
        String[] sections = new String[sectionIndex.length()];
        for (int i = 0; i < sectionIndex.length(); i++) {
            sections[i] = String.valueOf(sectionIndex.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;

        // Titles outside A–Z jump to the top. Otherwise each section is walked, adding its row
        // count plus one header row, until a title matches. Example without hot cities, letters
        // "AB" with 3 cities under A: for section 1, A does not match so position becomes 4, then
        // B matches and 4 is returned. If nothing matches, the total minus one is returned.
        if (!(getSectionTitle(section).toUpperCase().charAt(0) >= 'A')
                || !(getSectionTitle(section).toUpperCase().charAt(0) <= 'Z')) {//非字母
            return 0;
        } else {
            for (int i = 0; i < getSectionCount(); i++) {
                if (getSectionTitle(i).toUpperCase().startsWith(String.valueOf(sectionIndex.charAt(section)))) {
                    return position;
                } else {
                    position += getCountForSection(i) + 1;
                }
            }
            return position - 1;
        }

    }
}
