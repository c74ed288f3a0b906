/*
 * Shows a home page in a RecyclerView on a 12-column grid: an ad gallery, the hot activities, then
 * the special areas, the first drawn big and the rest small. While the view is built, the last
 * response cached in PreferenceStore is shown at once, then onViewCreated sends a fresh
 * HomePageRequest. A successful reply is cached under the same key and rebound, replacing the
 * whole list. Pulling the fragment's own SwipeRefreshLayout repeats the request, and each callback
 * checks isAlive before it turns the spinner off or shows an error.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.displayable.DisplayableAdGallery;
import com.zenrilor.beautysalon.model.displayable.DisplayableSpecialAreaBig;
import com.zenrilor.beautysalon.model.displayable.DisplayableSpecialAreaSmall;
import com.zenrilor.beautysalon.model.response.FirstPageResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.HomePageRequest;
import com.zenrilor.beautysalon.ui.adapter.BaseRecyclerAdapter;
import com.zenrilor.beautysalon.ui.decoration.DividerItemDecoration;
import com.zenrilor.beautysalon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FirstPageFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, ApiCallback {
	private RecyclerView recyclerView;
	/**
	 * Not private, so FirstPageSpanSizeLookup can read item spans through the fragment.
	 */
	BaseRecyclerAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_page_recycler, container, false);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		recyclerView = (RecyclerView) swipeRefreshLayout.findViewById(R.id.first_page_recycler);
		swipeRefreshLayout.setOnRefreshListener(this);
		adapter = new BaseRecyclerAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(8, getResources().getDrawable(R.drawable.special_area_divider)));
		// Twelve spans per row, so an item whose adapter span is 6 takes half a row and one with
		// 12 takes a full row.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 12);
		layoutManager.setSpanSizeLookup(new FirstPageSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);

		// The copy saved by the last successful load, shown before the network reply; it is null
		// until a load has succeeded.
		FirstPageResponse response = (FirstPageResponse) PreferenceStore.getObject("KEY_FIRST_PAGE");
		if(null != response) {
			bindFirstPage(response);
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		loadFirstPage();
	}
	
	public void loadFirstPage() {
		// A user's pull has already turned the spinner on, so it is set only when the load starts
		// some other way.
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(true);
		}
		final HomePageRequest request = new HomePageRequest();
    	request.setCallback(this);
    	// Tagging the request with the fragment's tag lets BaseListFragment.onDestroy cancel it.
    	request.setLifeCycleTag(tag);
    	request.execute();
	}

	@Override
	public void onSuccess(CancellableRequest request, Object response) {
		// Replies that arrive after the fragment is going away, or that come from another request
		// type, are dropped.
		if (isAlive() && null != response && request instanceof HomePageRequest) {
			swipeRefreshLayout.setRefreshing(false);
			PreferenceStore.putObject("KEY_FIRST_PAGE", response);
			bindFirstPage((FirstPageResponse) response);
		}
	}

	/**
	 * With three special areas the list has five items: gallery, hot activities, one big area,
	 * then two small ones.
	 */
	private void bindFirstPage(FirstPageResponse response) {
		List items = new ArrayList();
		items.add(new DisplayableAdGallery(4));
		items.add(response.getHotActivities());
		for (int i = 0; i < response.getSpecialAreas().size(); i++) {
			items.add(i == 0 ? new DisplayableSpecialAreaBig(response.getSpecialAreas().get(i)) 
					: new DisplayableSpecialAreaSmall(response.getSpecialAreas().get(i)));
		}
		// The adapter gets a new list each time, so a refresh replaces the old items.
		adapter.setData(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(CancellableRequest request, JSONObject errorJson) {
		if (isAlive()) {
			swipeRefreshLayout.setRefreshing(false); 
			ApiErrorHelper.showFailure(getActivity(), errorJson);
		}
	}

	@Override
	public void onError(CancellableRequest request, VolleyError error) {
		if (isAlive()) {
			swipeRefreshLayout.setRefreshing(false);
			ApiErrorHelper.showVolleyError(getActivity(), error);
		}
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}
}
