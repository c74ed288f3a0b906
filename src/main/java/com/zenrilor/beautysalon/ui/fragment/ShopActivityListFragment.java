/*
 * Lists shop activities on a 12-column grid and pages through them with BasePagedFragment:
 * refreshData maps to reload and loadMore maps to loadNextPage. Each request is built with the
 * search box's current text, so any reload after typing fetches results for that text. Both
 * first-page and appended responses copy their title and description into ShareHelper's static
 * share defaults before the activity list is handed back as items. Editor actions on the search
 * box go to a ShopSearchEditorListener built with this fragment.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.ShopActivityResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.ShopMessageListRequest;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.AppendableRecyclerAdapter;
import com.zenrilor.beautysalon.utils.ShareHelper;

import java.util.List;

import org.json.JSONObject;

public class ShopActivityListFragment extends BasePagedFragment{
	private RecyclerView recyclerView;
	private EditText searchEditText;
	AppendableRecyclerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shop_activity_list,	container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.custom_shop_activity_recycler);
		searchEditText = (EditText) rootView.findViewById(R.id.textView_search);
		// Runs after searchEditText is found, since the listener is set on it.
		initSearch();
		adapter = new AppendableRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 12);
        layoutManager.setSpanSizeLookup(new ShopSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
		return rootView;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding and the first reload happen only once the activity exists, after onCreateView
        // has built the adapter and layout manager.
        bindRecyclerView(recyclerView);
        reload();
    }
	
	private void initSearch() {
		searchEditText.setOnEditorActionListener(new ShopSearchEditorListener(this));
	}
	
	/**
	 * Hides the soft keyboard
	 */
	public static void hideKeyboard(Context context, View view) {
	    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	@Override
	protected AdapterWrapper createAdapterWrapper() {
	      return new AdapterWrapper(adapter);
	}
	
	@Override
	protected PagedApiRequest createRequest() {
		// The text is null only if onCreateView has not run yet; an empty box gives an empty
		// string.
		String searchMessage = (null != searchEditText) ? searchEditText.getText().toString() : null;
	    	return new ShopMessageListRequest(searchMessage);
	}
	
	@Override
	protected void refreshData() {
		reload();
	}
	
	@Override
	protected void loadMore() {
		loadNextPage();
	}
	
	@Override
	protected List buildItems(Object object) {
		// Both build methods overwrite the static share defaults, so the most recently received
		// page decides what any share uses.
		ShareHelper.defaultShareTitle = (((ShopActivityResponse)object).getTitle());
		ShareHelper.defaultShareDescription = (((ShopActivityResponse)object).getDescription());
		return ((ShopActivityResponse)object).getShopActivityList();
	}
	
	@Override
	protected List buildAppendItems(Object object) {
		ShareHelper.defaultShareTitle = (((ShopActivityResponse)object).getTitle());
		ShareHelper.defaultShareDescription = (((ShopActivityResponse)object).getDescription());
		return((ShopActivityResponse)object).getShopActivityList();
	}
	
	@Override
	protected void onLoadError(JSONObject response, VolleyError error) {
		
	}
	
	@Override
	protected void onAppendError(JSONObject response, VolleyError error) {
		
	}
}
