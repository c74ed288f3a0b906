/*
 * Shows the user's orders as a paged, pull-to-refresh list on top of BasePagedFragment, whose
 * hooks are overridden here to supply the request, the adapter wrapper and the items from each
 * response. The first load starts once the view exists; a refresh reloads from the start and
 * loadMore asks for the next page. A loading view covers the list until the first result or error,
 * when showContent swaps them. Tapping an order opens its detail screen.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.response.OrderListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.UserCommentListRequest;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.OrderAdapter;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class OrderListFragment extends BasePagedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private OrderAdapter orderAdapter;
    private ListView orderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_comments, container, false);
        // swipeRefresh is a base-class field and must be assigned before bindListView runs.
        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        rootView.findViewById(R.id.swipe_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        // The list is looked up inside the swipe layout that wraps it.
        orderList = (ListView) swipeRefresh.findViewById(R.id.goods_list);

        orderAdapter = new OrderAdapter(getActivity());
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(this);

        // Called after the adapter is set, so the base class binds a list that already has its
        // adapter.
        bindListView(orderList);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting here, not in onCreateView, means getView() is non-null when showContent runs
        // from a response.
        reload();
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in the click position, so they are subtracted: with one header,
        // position 1 is adapter item 0.
        Order order = (Order) orderAdapter.getItem(position - orderList.getHeaderViewsCount());
        if (order != null) {
            OrderDetailActivity.start(getActivity(), order, true);
        }
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        return new AdapterWrapper(orderAdapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        return new UserCommentListRequest();
    }

    @Override
    protected List buildItems(Object modelObject) {
        // Every result, first page or appended, reveals the list, so whichever arrives first
        // removes the loading view.
        showContent();
        return ((OrderListResponse) modelObject).getOrderList();
    }

    @Override
    protected List buildAppendItems(Object modelObject) {
        showContent();
        return ((OrderListResponse) modelObject).getOrderList();
    }

    @Override
    protected void onLoadError(JSONObject response, VolleyError error) {
        // Errors also reveal the list so the user is not left behind the loading view; no message
        // is shown here.
        showContent();
    }

    @Override
    protected void onAppendError(JSONObject response, VolleyError error) {
        showContent();
    }

    /**
     * Depends on getView() being non-null, which holds for responses arriving after onViewCreated.
     */
    private void showContent() {
        getView().findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
    }
}
