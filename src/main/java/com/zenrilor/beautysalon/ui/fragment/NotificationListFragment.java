/*
 * Shows the user's notifications as a paged, refreshable list with an edit mode for selecting
 * entries to delete. The base class drives loading and paging and asks this fragment for the
 * request, the adapter wrapper and how to turn a reply into items. Each of those hooks also swaps
 * the loading view for the list. In normal mode, tapping an order notification opens the order,
 * and tapping any unread entry marks it read at once; a callback undoes the flag if the request
 * fails. In edit mode taps collect entries in selectedNotifications, which the adapter shares, and
 * deletion removes them from the local list.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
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
import com.zenrilor.beautysalon.model.Notification;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.response.NotificationListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.MessageListRequest;
import com.zenrilor.beautysalon.net.request.MessageReadRequest;
import com.zenrilor.beautysalon.ui.activity.MyNotificationActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.NotificationAdapter;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationListFragment extends BasePagedFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Changed only by toggleEditMode; it decides the menu, the tap behaviour and the delete bar.
     */
    private boolean editMode = false;
    private ListView listView;
    private View rootView;
    private View deleteBar;
    private Button deleteButton;
    NotificationAdapter adapter;

    /**
     * Null outside edit mode and an empty list on entering it; the adapter receives the same
     * object to mark selected rows.
     */
    private List<Notification> selectedNotifications;

    public NotificationListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_notification, container, false);

        deleteBar = rootView.findViewById(R.id.delete_bar);
        deleteButton = (Button) deleteBar.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The list stays hidden behind the loading view until a build or error hook runs.
        rootView.findViewById(R.id.list_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        listView = (ListView) swipeRefresh.findViewById(R.id.goods_list);
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        bindListView(listView);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load starts here, after onCreateView has set rootView, which the hooks use.
        reload();
        super.onViewCreated(view, savedInstanceState);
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
            case R.id.btn_delete:
                if (selectedNotifications == null || selectedNotifications.size() == 0) {
                    ToastUtils.showToast(getActivity(), "请选择要删除的订单");
                } else {
                    // Works on a copy of the shown items, so the adapter gets a new list without
                    // the selected entries.
                    List backup = new ArrayList();
                    backup.addAll(adapter.getData());

                    long[] ids = new long[selectedNotifications.size()];
                    int index = 0;
                    for (Notification item : selectedNotifications) {
                        ids[index] = item.getTime();
                        index++;
                    }

                    if (backup != null && selectedNotifications != null) {
                        // removeAll drops every item equal to a selected one; the selection is
                        // cleared before toggleEditMode leaves edit mode and nulls it.
                        backup.removeAll(selectedNotifications);
                        adapter.setData(backup);
                        adapter.notifyDataSetChanged();
                        selectedNotifications.clear();
                    }
                    toggleEditMode();

                    ToastUtils.showToast(getActivity(), "消息已删除");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header count is subtracted so the position matches the adapter; e.g. one header
        // turns position 4 into item 3.
        Notification notification = (Notification) adapter.getItem(
                position - listView.getHeaderViewsCount());
        if (!editMode) {
            if (notification != null) {
                handleNotificationClick(notification);
            }
        } else {
            // A tap toggles an entry in or out of the selection; the button label then shows the
            // count, or the plain label at zero.
            if (selectedNotifications.contains(notification)) {
                selectedNotifications.remove(notification);
            } else {
                selectedNotifications.add(notification);
            }

            if (selectedNotifications.size() > 0) {
                deleteButton.setText(getString(R.string.delete_x, selectedNotifications.size()));
            } else {
                deleteButton.setText(R.string.delete);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void handleNotificationClick(Notification notification) {
        // Only ORDER notifications navigate, and their message object is cast to Order, so it must
        // hold one. Other types fall through to the read check.
        switch (notification.getType()) {
            case ORDER:
                Order order = (Order) notification.getMessageObject();
                OrderDetailActivity.start(getActivity(), order);
                break;
            default:
                break;
        }

        // Entries of any type are marked read, but only once: entries that are already read send
        // no request.
        if (!notification.isHasRead()) {
            markAsRead(notification);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows whenever the fragment comes back to the front.
        adapter.notifyDataSetChanged();
    }

    private void markAsRead(Notification notification) {
        // The flag is set and shown before the request is sent; NotificationReadCallback sets it
        // back to unread if the request fails.
        notification.setHasRead(true);
        adapter.notifyDataSetChanged();

        MessageReadRequest readRequest = new MessageReadRequest(notification.getId());
        readRequest.setCallback(new NotificationReadCallback(this, notification));

        readRequest.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A menu is always inflated: cancel in edit mode, edit otherwise.
        inflater.inflate(editMode ? R.menu.cancel : R.menu.edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_cancel:
            case R.id.action_edit:
                toggleEditMode();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Each call flips the mode. Entering creates a fresh selection shared with the adapter and
     * shows the delete bar; leaving nulls it and hides the bar. The host activity must be a
     * MyNotificationActivity for the cast.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            selectedNotifications = new ArrayList<Notification>();
            adapter.setNotifications(selectedNotifications);
            ((MyNotificationActivity)getActivity()).refreshMenu(false);
            deleteBar.setVisibility(View.VISIBLE);
        } else {
            selectedNotifications = null;
            adapter.setNotifications(null);
            ((MyNotificationActivity)getActivity()).refreshMenu(true);
            deleteBar.setVisibility(View.GONE);
        }
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        return new AdapterWrapper(adapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        return new MessageListRequest();
    }

    @Override
    protected List buildItems(Object result) {
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        // Any reply that is not a NotificationListResponse yields null rather than a list.
        return result instanceof NotificationListResponse ? ((NotificationListResponse) result).getNotificationList() : null;
    }

    @Override
    protected List buildAppendItems(Object result) {
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        return result instanceof NotificationListResponse ? ((NotificationListResponse) result).getNotificationList() : null;
    }

    @Override
    protected void onLoadError(JSONObject error, VolleyError volleyError) {
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    protected void onAppendError(JSONObject error, VolleyError volleyError) {
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }
}
