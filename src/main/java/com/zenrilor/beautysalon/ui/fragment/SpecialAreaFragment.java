/*
 * Paged product list for one special area, whose id comes from the "AREA_ID" argument (0 if the
 * key is absent). createRequest builds a ProductListRequest for that area, and buildItems and
 * buildAppendItems take the product list out of each ProductListResponse for the first load and
 * for appended pages. A loading view covers the list until the first load or append finishes,
 * whether it succeeds or fails, and showList swaps them. Tapping a row opens the product detail
 * screen and records an analytics event; refreshData calls reload and loadMore calls loadNextPage.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.response.ProductListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.ProductListRequest;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.ProductListAdapter;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class SpecialAreaFragment extends BasePagedFragment implements
		AdapterView.OnItemClickListener, com.zenrilor.beautysalon.net.ApiCallback {
	private ProductListAdapter adapter;

	private View rootView;
	private ListView listView;
	
	private long areaId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_special_area_list,
				container, false);
		this.rootView = rootView;
		// getArguments() must not be null here; when the key is missing, the area id is 0.
		areaId = getArguments().getLong("AREA_ID", 0);

		swipeRefresh = (CustomSwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		// The list starts hidden behind the loading view and is revealed only by showList.
		rootView.findViewById(R.id.list_container).setVisibility(View.GONE);
		rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
		listView = (ListView) swipeRefresh.findViewById(R.id.goods_list);
		listView.setEmptyView(this.rootView.findViewById(android.R.id.empty));
		adapter = new ProductListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		bindListView(listView);
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load starts only after onCreateView has set rootView, which showList needs.
		reload();
	}

	@Override
	protected AdapterWrapper createAdapterWrapper() {
		return new AdapterWrapper(adapter);
	}

	@Override
	protected PagedApiRequest createRequest() {
		return new ProductListRequest(areaId);
	}

	@Override
	protected List buildItems(Object object) {
		// Both builders cast the response to ProductListResponse, so any other response type
		// throws a ClassCastException.
		showList();
		return ((ProductListResponse) object).getProductList();
	}

	@Override
	protected List buildAppendItems(Object object) {
		showList();
		return ((ProductListResponse) object).getProductList();
	}

	@Override
	protected void onLoadError(JSONObject error, VolleyError volleyError) {
		// Errors also reveal the list, so the user is not left on the loading view.
		showList();
	}

	@Override
	protected void onAppendError(JSONObject error, VolleyError volleyError) {
		showList();
	}
	

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// Row positions include header views, so they are subtracted: with one header, row
		// position 3 is adapter item 2.
		Product product = (Product) adapter.getItem(pos
				- listView.getHeaderViewsCount());
		openProductDetail(product);
		// The event is recorded after the detail screen is started, with the product id passed as
		// a string.
		Analytics.trackEvent("specialProductClick", "productId", String.valueOf(product.getId()));
	}

	private void openProductDetail(Product product) {
		Intent intent = new Intent(getActivity(),
				GoodsInfoActivity.class);
		intent.putExtra("KEY_PRODUCT", product);
		intent.putExtra("KEY_MORE_PRODUCT_DETAIL", true);
		startActivity(intent);
	}

	private void showList() {
		rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
	}
	
	@Override
	protected void refreshData() {
		reload();
	}
	
	@Override
	protected void loadMore() {
		loadNextPage();
	}
}
