/*
 * Lets the user pick a city, then loads that city's configuration before closing the activity.
 * onActivityCreated requests the city list, and onSuccess groups it into pinyin sections, reveals
 * the list and starts locating. A LocationEvent from the session event bus is matched against the
 * loaded list with filterCities. A tap on a tagged row, search result or located city stores
 * selectedCity and requests its GeneralConfig, whose success saves config and city in
 * SessionManager and finishes the activity.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.City;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.CityListRequest;
import com.zenrilor.beautysalon.net.request.GeneralConfigRequest;
import com.zenrilor.beautysalon.session.LocationEvent;
import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class CitySelectFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {


    /**
     * Set on each tap just before the config request and read again when that request succeeds.
     */
    private City selectedCity;
    private PinnedHeaderListView cityListView;
    private TextView locatingText;
    /**
     * Package-private so CitySearchWatcher can switch its visibility.
     */
    ListView searchResultList;
    private CityAdapter searchAdapter;
    private EditText searchInput;
    private View njOnlyView;
    /**
     * Null until the city list request succeeds; filterCities returns nothing before then.
     */
    private List<City> cityList;

    public CitySelectFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city, container, false);
        cityListView = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
        cityListView.setFastScrollEnabled(true);
        cityListView.setOnItemClickListener(this);

        locatingText = (TextView) view.findViewById(R.id.textView_city_by_locating);
        locatingText.setText(R.string.locating);
        locatingText.setOnClickListener(this);
        searchResultList = (ListView) view.findViewById(R.id.listView_search_result);
        // Result rows come from CityAdapter, which adds the empty-result row and tags each city
        // for onItemClick.
        searchAdapter = new CityAdapter(this, getActivity(), R.layout.item_city_list);
        searchResultList.setAdapter(searchAdapter);
        // Both the pinned list and the result list report taps to the same onItemClick, which only
        // reads the row's tag.
        searchResultList.setOnItemClickListener(this);
        searchInput = (EditText) view.findViewById(R.id.textView_search);
        njOnlyView = view.findViewById(R.id.view_nj_only);
        njOnlyView.setVisibility(View.GONE);

        // Undone in onDestroyView, so events reach onEvent only while this view exists.
        SessionManager.getInstance().getEventBus().register(this);
        searchInput.addTextChangedListener(new CitySearchWatcher(this));
        //第一次进入不显示
        view.findViewById(R.id.citylist).setVisibility(View.GONE);
        view.findViewById(R.id.textView_search).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        searchResultList.setVisibility(View.GONE);

        return view;
    }

    /**
     * A city matches when its name starts with the query, its pinyin with spaces removed starts
     * with the upper-cased query, or its initials start with it; 'bj' is tested as 'BJ'.
     */
    protected List<City> filterCities(String name) {
        List<City> result = new ArrayList<>();
        if (cityList != null) {
            for (City city : cityList) {
                if (city.getName().startsWith(name) || city.getPinyin().replaceAll(" ", "").startsWith(name.toUpperCase()) || city.getInitials().startsWith(name.toUpperCase())) {
                    result.add(city);
                }
            }
            // When the query ends in 市, every 市 is removed and the list scanned again, appending
            // to the same result, so 'X市' also finds a city named 'X'.
            if (name != null && name.endsWith("市")) {
                name = name.replace("市", "");
                for (City city : cityList) {
                    if (city.getName().startsWith(name) || city.getPinyin().replaceAll(" ", "").startsWith(name.toUpperCase()) || city.getInitials().startsWith(name.toUpperCase())) {
                        result.add(city);
                    }
                }
            }
        }
        return result;
    }

    void showSearchResults(List<City> cities) {
        searchAdapter.clear();
        searchAdapter.addAll(cities);
        searchAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CityListRequest request = new CityListRequest();
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
    }


    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        if (isAlive()) {
            if (request instanceof CityListRequest) {
                // The result is read as a map with the cities under 'cities' and the favourites
                // under 'favorite_cities'.
                Map<String, Object> map = (Map<String, Object>) result;
                cityList = (List<City>) map.get("cities");
                if (cityList != null && cityList.size() == 1) {
                    njOnlyView.setVisibility(View.VISIBLE);
                }
                // Cities are bucketed by the first pinyin character, keeping list order inside
                // each bucket; HashMap keys have no order, so the sections are sorted: pinyin
                // starting B, S, B give sections [B, S] with two cities under B.
                List<Character> sections = new ArrayList<>();
                Map<Character, List<City>> group = new HashMap<>();
                for (City city : cityList) {
                    char c = city.getPinyin().charAt(0);
                    if (group.containsKey(c)) {
                        group.get(c).add(city);
                    } else {
                        List<City> sectionCities = new ArrayList<>();
                        sectionCities.add(city);
                        group.put(c, sectionCities);
                    }
                }
                sections.addAll(group.keySet());
                Collections.sort(sections);
                // The adapter gets the default section text, the favourites, the sorted section
                // keys and the buckets.
                CityListAdapter cityListAdapter = new CityListAdapter(getString(R.string.default_sections), (List<City>) map.get("favorite_cities"), sections, group);
                cityListView.setAdapter(cityListAdapter);

                getView().findViewById(R.id.textView_search).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.citylist).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
                // The located city comes back through onEvent, which fills locatingText by matching
                // it against the list just loaded.
                LocationHelper.getInstance().startLocating();
            } else if (request instanceof GeneralConfigRequest) {
                // Only a GeneralConfig result completes the selection: config and selectedCity go
                // to the session and result code 1001 is returned before finishing.
                if (result != null && result instanceof GeneralConfig) {
                    GeneralConfig config = (GeneralConfig) result;
                    //Dispatch city config loaded

                    SessionManager.getInstance().setGeneralConfig(config);
                    SessionManager.getInstance().setCity(selectedCity);
                    getActivity().setResult(1001);
                    getActivity().finish();

                }

            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject response) {
        if (isAlive()) {
            ApiErrorHelper.showFailure(getActivity(), response);
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a City tag, such as CityAdapter's empty-result row, cannot start a
        // selection.
        if (view.getTag() != null) {

            selectedCity = (City) view.getTag();
            requestCityConfig();

        }
    }

    private void requestCityConfig() {
        getView().findViewById(R.id.textView_search).setVisibility(View.GONE);
        getView().findViewById(R.id.citylist).setVisibility(View.GONE);
        getView().findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        searchResultList.setVisibility(View.GONE);

        if (SessionManager.getInstance().getCity() != null && selectedCity.getId() == SessionManager.getInstance().getCity().getId()) {
            getActivity().finish();
        }
        GeneralConfigRequest request = new GeneralConfigRequest(selectedCity.getId());
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textItem:
            // The located-city text only carries a tag after onEvent matched it to a loaded city,
            // so taps while locating or after a failure do nothing.
            case R.id.textView_city_by_locating:
                if (v.getTag() != null) {
                    selectedCity = (City) v.getTag();
                    requestCityConfig();
                }
                break;
        }
    }


    public void onEvent(LocationEvent locationEvent) {
        // Views are only touched while the fragment is attached to an activity that is not
        // finishing.
        if (this.isDetached() || this.isRemoving() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A missing location or empty city name shows the failure text and leaves the tag unset.
        if (locationEvent.location == null || locationEvent.city == null || locationEvent.city.length() == 0) {
            locatingText.setText(R.string.locating_failed);
            return;
        }
        // The first filterCities match becomes both the label and the tag read by onClick; with no
        // match the located name is shown inside the not-satisfied text.
        List<City> locationCities = filterCities(locationEvent.city);
        if (locationCities.size() > 0) {
            locatingText.setText(locationCities.get(0).getName());
            locatingText.setTag(locationCities.get(0));
        } else {
            locatingText.setText(getString(R.string.location_not_satisfied, locationEvent.city));
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionManager.getInstance().getEventBus().unregister(this);
    }
}
