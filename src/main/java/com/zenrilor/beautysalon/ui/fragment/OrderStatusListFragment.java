/*
 * Shows a paged list of orders, which can be limited to a set of statuses, and lets the user pick
 * orders to delete. The overridden request, build and error hooks plug into BasePagedFragment's
 * paging, and each hook ends the loading view. In edit mode, taps fill selectedOrders. The
 * adapter, DeleteConfirmListener and DeleteOrdersCallback all share that list. While its view
 * exists, the fragment also listens on the session event bus: an OrderWrapper updates one order
 * and an IdListEvent removes orders.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.model.response.OrderListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.OrderDeleteRequest;
import com.zenrilor.beautysalon.net.request.OrderListRequest;
import com.zenrilor.beautysalon.session.IdListEvent;
import com.zenrilor.beautysalon.session.OrderWrapper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.AllOrdersActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.OrderAdapter;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderStatusListFragment extends BasePagedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    OrderAdapter adapter;
    /**
     * The statuses this list shows; null means all. Only the first one is sent to the server, but
     * all of them are used to filter orders pushed by events.
     */
    private OrderStatus[] statuses;
    private boolean editMode = false;

    private View deleteBar;
    private Button deleteButton;
    /**
     * Non-null only while in edit mode. The adapter holds the same list to mark the chosen rows,
     * and the delete callbacks read it and clear it.
     */
    List<Order> selectedOrders;
    OrderDeleteRequest deleteRequest;
    /**
     * Set by the host. When it is false, no edit or cancel item is inflated, so the menu offers no
     * way into edit mode.
     */
    private boolean menuEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the status filter saved in onSaveInstanceState. Without it, a recreated
            // list would show all statuses.
            statuses = (OrderStatus[]) savedInstanceState.getSerializable("KEY_ORDER_STATUS");
        }
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        //
        deleteBar = view.findViewById(R.id.delete_bar);
        deleteButton = (Button) deleteBar.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        //
        listView = (ListView) view.findViewById(R.id.order_list);
        adapter = new OrderAdapter(getActivity());
        // selectedOrders is normally still null here, so the adapter starts with no selection.
        adapter.setOrders(selectedOrders);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list stays hidden behind the loading view until hideLoading runs on the first result
        // or error.
        view.findViewById(R.id.list_container).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setStatuses(statuses);
        // The isRegistered check avoids a second registration when the view is created again.
        // onDestroyView unregisters.
        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().register(this);
        }
        reload();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListView(listView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (statuses != null) {
            outState.putSerializable("KEY_ORDER_STATUS", statuses);
        }
    }

    @Override
    protected void loadMore() {
        loadNextPage();
    }

    @Override
    public void refreshData() {
        reload();
    }

    public void showOrders(List<Order> orders) {
        hideLoading();
        adapter.setData(orders);
        adapter.notifyDataSetChanged();
    }

    private void hideLoading() {
        // Does nothing once the view or the loading view is gone, so responses that arrive after
        // the view is destroyed don't touch it.
        if (swipeRefresh != null && getView() != null && getView().findViewById(R.id.loading_view) != null) {
            swipeRefresh.setRefreshing(false);
            getView().findViewById(R.id.list_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
    }

    public void setStatuses(OrderStatus[] statuses) {
        this.statuses = statuses;
    }

    //删除选中的订单
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete) {
            if (selectedOrders == null || selectedOrders.size() == 0) {
                ToastUtils.showToast(getActivity(), "请选择要删除的订单");
            } else {
                DialogUtils.showMessageDialog(getActivity(), "删除", "您确定要从我的订单中删除这些订单吗？", ButtonMode.POSITIVE_AND_NEGATIVE, new DeleteConfirmListener(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows shift positions, so the header count is subtracted. The result may still be
        // null, and both branches check for that.
        Order order = (Order) adapter.getItem(position - listView.getHeaderViewsCount());
        if (!editMode) {
            if (order != null) {
                OrderDetailActivity.start(getActivity(), order, true);
                if (order.getProduct() != null) {
                    Analytics.trackEvent("reviewOrderProductClick", "productId", String.valueOf(order.getProduct().getId()));
                }
            }
        } else {
            // Only canceled, finished and wait-pay orders can be selected for deletion. In edit
            // mode, taps on other orders and on rows with no order (the footer) are ignored.
            if (order != null && (order.getOrderStatus() == OrderStatus.CANCELED || order.getOrderStatus() == OrderStatus.FINISHED || order.getOrderStatus() == OrderStatus.WAIT_PAY)) {
                if (selectedOrders.contains(order)) {
                    selectedOrders.remove(order);
                } else {
                    selectedOrders.add(order);
                }
                // For example, three chosen orders show R.string.delete_x formatted with 3. When
                // the selection is empty again, the label goes back to plain delete.
                if (selectedOrders.size() > 0) {
                    deleteButton.setText(getString(R.string.delete_x, selectedOrders.size()));
                } else {
                    deleteButton.setText(R.string.delete);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cancel is shown in edit mode and edit otherwise. Both items lead to toggleEditMode.
        if (menuEnabled) {
            if (editMode) {
                inflater.inflate(R.menu.cancel, menu);
            } else {
                inflater.inflate(R.menu.edit, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_edit || itemId == R.id.action_cancel) {
            return toggleEditMode();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips edit mode. Entering creates a fresh, empty selection shared with the adapter, stops
     * the host's scrolling and shows the delete bar. Leaving drops the selection and undoes both.
     * The host activity must be an AllOrdersActivity. It always returns true, so the menu item
     * counts as handled.
     */
    final boolean toggleEditMode() {
        this.editMode = !this.editMode;
        if (editMode) {
            selectedOrders = new ArrayList<>();
            adapter.setOrders(selectedOrders);
            ((AllOrdersActivity) getActivity()).setScrollEnabled(false);
            deleteBar.setVisibility(View.VISIBLE);
        } else {
            selectedOrders = null;
            adapter.setOrders(null);
            ((AllOrdersActivity) getActivity()).setScrollEnabled(true);
            deleteBar.setVisibility(View.GONE);
        }
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
        return true;
    }

    //从最新的订单信息更新单个订单
    public void onEventMainThread(OrderWrapper event) {
        // Events can arrive while the fragment is detached or its activity is finishing, and those
        // are ignored.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            // With an empty list, the pushed order becomes the only row, as long as the filter
            // allows its status.
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                if (statuses == null || containsStatus(event.order.getOrderStatus())) {
                    ArrayList<Order> orders = new ArrayList<>();
                    orders.add(0, event.order);
                    showOrders(orders);
                }
            } else {
                // Otherwise only an order already in the list is replaced, at the same index.
                // Orders not yet in the list are not added.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Order order = (Order) adapter.getData().get(i);
                    if (order.getId() == event.orderId) {
                        adapter.getData().remove(order);
                        // If the new status is outside the filter, the row is dropped instead of
                        // replaced. For example, with statuses {WAIT_PAY} and a new status of
                        // FINISHED, the row just disappears.
                        if (statuses != null && !containsStatus(event.orderStatus)) {
                            showOrders(adapter.getData());
                        } else {
                            adapter.getData().add(i, event.order);
                            showOrders(adapter.getData());
                        }
                        // Ids are taken as unique, so the loop stops at the first match, right
                        // after the list has been changed.
                        break;
                    }
                }
            }

        }
    }

    /**
     * 检查当前的状态列表是否要显示该订单
     */
    private boolean containsStatus(OrderStatus orderStatus) {
        boolean contains = false;
        // A linear scan. Callers check statuses for null before calling.
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i] == orderStatus) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    //删除订单事件
    public void onEventMainThread(IdListEvent event) {
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                // Matches are collected first and removed after the loop, because removing inside
                // a for-each loop would throw ConcurrentModificationException.
                List<Order> ordersToRemove = new ArrayList<>();
                for (Order order : (List<Order>) adapter.getData()) {
                    for (long id : event.ids) {
                        if (order.getId() == id) {
                            ordersToRemove.add(order);
                            break;
                        }
                    }
                }
                // The list is redrawn only when something was removed.
                if (ordersToRemove.size() > 0) {
                    adapter.getData().removeAll(ordersToRemove);
                    showOrders(adapter.getData());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters along with the view, matching the registration in onViewCreated.
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        return new AdapterWrapper(adapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        // The server request takes a single status: the first one in the filter, or null for all.
        // For example, {CANCELED, FINISHED} requests only CANCELED, while events are still
        // filtered against both.
        OrderStatus status = statuses == null || statuses.length == 0 ? null : statuses[0];
        return new OrderListRequest(status);
    }

    @Override
    protected List buildItems(Object response) {
        hideLoading();
        // Any other response type gives null instead of a list.
        return response instanceof OrderListResponse ? ((OrderListResponse) response).getOrderList() : null;
    }

    @Override
    protected List buildAppendItems(Object response) {
        hideLoading();
        return response instanceof OrderListResponse ? ((OrderListResponse) response).getOrderList() : null;
    }

    @Override
    protected void onLoadError(JSONObject failureResponse, VolleyError volleyError) {
        // Errors only end the loading state; no message is shown.
        hideLoading();
    }

    @Override
    protected void onAppendError(JSONObject failureResponse, VolleyError volleyError) {
        hideLoading();
    }
}
