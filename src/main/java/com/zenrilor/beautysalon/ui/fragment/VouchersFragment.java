/*
 * Shows a paged list of vouchers with pull-to-refresh and load-more through BasePagedFragment,
 * requesting pages with VoucherListRequest for the current voucherId. The loading view stays up
 * until the first page or an error arrives, and then the list or its empty view is shown. When
 * voucherId is positive, the adapter is built in selection mode and taps set the selected
 * position, which getSelectedVoucher reads back. setSelectedId must be called before onCreateView,
 * because its value is copied into the adapter only there, while setVoucherId also reloads if the
 * fragment is already resumed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Voucher;
import com.zenrilor.beautysalon.model.response.VoucherListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.VoucherListRequest;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.VoucherListAdapter;
import com.zenrilor.beautysalon.ui.view.CustomListView;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;
import com.zenrilor.beautysalon.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class VouchersFragment extends BasePagedFragment implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.loading_view)
	View loadingView;
	@InjectView(R.id.vouchers_list)
	CustomListView voucherListView;
	@InjectView(android.R.id.empty)
	View emptyView;

	private VoucherListAdapter adapter;
	/**
	 * The default -1 is not positive, so the adapter starts outside selection mode and taps are
	 * ignored.
	 */
	private long voucherId = -1;
	private long selectedId = 0;

	@Override
	protected AdapterWrapper createAdapterWrapper() {
		return new AdapterWrapper(adapter);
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
	protected PagedApiRequest createRequest() {
		return new VoucherListRequest(voucherId);
	}

	@Override
	protected List buildItems(Object object) {
		Logger.debug(tag, "refresh voucher info succeed");
		loadingView.setVisibility(View.GONE);
		voucherListView.setVisibility(View.VISIBLE);
		// A response of any other type yields null instead of a list.
		return object instanceof VoucherListResponse ? ((VoucherListResponse) object)
				.getVoucherList() : null;
	}

	@Override
	protected List buildAppendItems(Object object) {
		Logger.debug(tag, "append voucher info succeed");
		loadingView.setVisibility(View.GONE);
		voucherListView.setVisibility(View.VISIBLE);
		return object instanceof VoucherListResponse ? ((VoucherListResponse) object)
				.getVoucherList() : null;
	}

	@Override
	protected void onLoadError(JSONObject response, VolleyError error) {
		Logger.error(tag, "refresh voucher info fail");
		// The loading view is found again by id; it is the same view as loadingView.
		swipeRefresh.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
	}

	@Override
	protected void onAppendError(JSONObject response, VolleyError error) {
		Logger.error(tag, "refresh voucher info error");
		swipeRefresh.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_vouchers, container,
				false);
		// Setting swipeRefresh here, before bindListView, lets bindListView pass its null check
		// and attach the scroll listener during onCreateView.
		swipeRefresh = (CustomSwipeRefreshLayout) root.findViewById(R.id.swipe_container);
		// Fills loadingView, emptyView and voucherListView through the generated injector; the
		// lines below need all three.
		ButterKnife.inject(this, root);
		loadingView.setVisibility(View.VISIBLE);
		voucherListView.setVisibility(View.GONE);
		// The list shows emptyView in its place whenever the adapter has no items.
		voucherListView.setEmptyView(emptyView);
		// Selection mode is fixed here from voucherId; a later setVoucherId changes the request
		// but not this mode.
		adapter = new VoucherListAdapter(getActivity(), voucherId > 0);
		adapter.setSelectedId(selectedId);
		voucherListView.setAdapter(adapter);
		voucherListView.setOnItemClickListener(this);
		bindListView(voucherListView);
		setHasOptionsMenu(true);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		reload();
	}

	public void setVoucherId(long voucherId) {
		this.voucherId = voucherId;
		// Before the fragment is resumed the id is only stored, and the reload in onViewCreated
		// uses it.
		if (isResumed()) {
			reload();
		}
	}

	public void setSelectedId(long id) {
		this.selectedId = id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside selection mode a tap changes nothing.
		if (voucherId > 0) {
			adapter.setSelectedPosition(position);
		}
	}

	public Voucher getSelectedVoucher() {
		return adapter.getSelectedVoucher();
	}
}
