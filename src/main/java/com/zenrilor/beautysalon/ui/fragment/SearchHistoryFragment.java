/*
 * Shows the saved search history under a header row and passes a tapped entry to the hosting
 * SearchActivity to run that search.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_history_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView_search_history);
        // The header is added before setAdapter, and ListView then wraps the adapter in one that
        // also serves the header row.
        listView.addHeaderView(LayoutInflater.from(this.getActivity()).inflate(R.layout.search_history_header_view, null));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, loadSearchHistory());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private List<String> loadSearchHistory() {
        // A missing history becomes an empty list so the ArrayAdapter always gets a list.
        List<String> listArrays = SessionManager.getInstance().getSearchHistory();
        if (listArrays == null) {
            listArrays = new ArrayList<>();
        }
        return listArrays;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getAdapter() returns the header-aware wrapper, so the position needs no header offset.
        // The header row yields null and is skipped.
        Object obj = listView.getAdapter().getItem(position);
        if (null != obj) {
            (((SearchActivity) getActivity())).search((String) obj);
        }
    }
}
