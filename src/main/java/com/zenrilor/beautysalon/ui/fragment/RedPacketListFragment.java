/*
 * Shows red packets supplied by the host activity, optionally filtered by type, and lets the user
 * act on them. The activity pushes lists in through setRedPackets and handles refreshes; the
 * fragment only renders them. A normal tap opens the shops for a packet or, for sharable packets,
 * starts sharing. Long presses, and later taps while the action mode is open, select packets. When
 * a share is pending, the next onResume sends a share request whose reply may trigger a refresh
 * and award points.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.model.RedPacketType;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.HongbaoShareRequest;
import com.zenrilor.beautysalon.ui.activity.MyRedPacketActivity;
import com.zenrilor.beautysalon.ui.activity.RedPacketShopListActivity;
import com.zenrilor.beautysalon.ui.adapter.RedPacketAdapter;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;
import com.zenrilor.beautysalon.utils.PointsAndDateUtils;
import com.zenrilor.beautysalon.utils.ShareHelper;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class RedPacketListFragment extends BaseListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiCallback {

    private ListView listView;
    RedPacketAdapter adapter;
    /**
     * Filtered list owned by the fragment; it is null until the first setRedPackets call, and that
     * decides whether the loading view is shown.
     */
    List<RedPacket> redPackets;
    /**
     * Types to keep; null means no filter.
     */
    private Set<RedPacketType> allowedTypes;
    /**
     * Non-null while the selection action mode is open; decides whether taps select or open.
     */
    ActionMode actionMode;
    /**
     * Id of a packet whose share still has to be reported. Any negative value means none, and
     * onResume resets it to -1 after sending.
     */
    Long pendingRedPacketId = -1L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_red_packet, container, false);

        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        // If packets arrived before the view was built they show at once; otherwise the loading
        // view stays until setRedPackets runs.
        if (redPackets == null) {
            swipeRefresh.setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }

        listView = (ListView) swipeRefresh.findViewById(R.id.pocket_list);
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        adapter = new RedPacketAdapter(getActivity());
        // The adapter gets the current list, possibly null, so a recreated view shows data already
        // received.
        adapter.setData(redPackets);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        bindListView(listView);
        setRefreshEnabled(true);
        return rootView;
    }

    /**
     * Flips one row's selection and keeps the action mode in step: the mode starts when the first
     * row is selected and finishes when the count falls to zero, and the title shows the count.
     * E.g. selecting rows 2 and 5 gives a count of 2; deselecting both finishes the mode.
     */
    void toggleSelection(int position) {
        adapter.toggleSelection(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && actionMode == null) {
            // The host must be an AppCompatActivity for the support action mode.
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new RedPacketActionModeCallback(this));
        } else if (!hasCheckedItems && actionMode != null) {
            actionMode.finish();
        }
        if (actionMode != null) {
            actionMode.setTitle(getString(R.string.selected_x, String.valueOf(adapter.getSelectedCount())));
        }
    }

    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        // Success bodies are assumed to be JSONObject; any other type throws ClassCastException
        // here.
        onShareResponse(request, (JSONObject) response);
    }

    public void onShareResponse(CancellableRequest<JSONObject> request, JSONObject response) {
        if (response != null) {
            // A missing or false need_refresh leaves the list as it is.
            if (response.optBoolean("need_refresh", false)) {
                refreshData();
            }
            // optLong gives 0 for a missing key, so nothing is added then; only positive values
            // add points and notify.
            long pointsAdded = response.optLong("points_added");
            if (pointsAdded > 0) {
                PointsAndDateUtils.addPointsAndNotify(getActivity(), pointsAdded);
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Refreshing is delegated to the host activity, which must be a MyRedPacketActivity for the
     * cast.
     */
    @Override
    protected void refreshData() {
        ((MyRedPacketActivity) getActivity()).refreshData();
    }

    @Override
    public void stopRefreshing() {
        super.stopRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the action mode is open, taps only change the selection.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            RedPacket redPacket = (RedPacket) (listView.getAdapter()).getItem(position);
            // Used packets ignore taps; sharable packets are shared while still available and
            // never open the shop list.
            if (redPacket.isUsed()) {
                return;
            }
            if (redPacket.getType() == RedPacketType.SHARABLE) {
                if (redPacket.isAvailable()) {
                    ShareHelper.shareRedPacket(getActivity(), redPacket,
                            new RedPacketShareCallback(this, redPacket));
                } else {
                    ToastUtils.showToast(getActivity(), "红包已被抢光，无法继续分享！");
                }
                return;
            }

            openShopList(redPacket);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending share is reported once here, then cleared so a later resume does not send it
        // again.
        if (pendingRedPacketId >= 0) {
            shareRedPacketRequest();
            pendingRedPacketId = -1L;
        }
    }

    private void shareRedPacketRequest() {
        // The reply comes back to this fragment's onSuccess.
        HongbaoShareRequest request = new HongbaoShareRequest(pendingRedPacketId);
        request.setCallback(this);
        request.execute();
    }


    private void openShopList(RedPacket redPacket) {
        Intent intent = new Intent(getActivity(), RedPacketShopListActivity.class);
        // The shop list receives the packet's class id, and the tap is logged.
        intent.putExtra("KEY_RED_PACKET_CLASS_ID",
                redPacket.getClassId());
        startActivity(intent);
        Analytics.logEvent("usableRedPacketClick");
    }

    public void setAllowedTypes(Set<RedPacketType> allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public void setRedPackets(List<RedPacket> redPackets) {
        // The fragment's own list object is refilled on each call, so the caller's list is never
        // cleared. With a type filter only allowed types are kept; e.g. allowing only SHARABLE
        // drops all other packets.
        if (this.redPackets == null) {
            this.redPackets = new ArrayList<>();
        }
        this.redPackets.clear();
        if (allowedTypes != null) {
            for (RedPacket redPacket : redPackets) {
                if (allowedTypes.contains(redPacket.getType())) {
                    this.redPackets.add(redPacket);
                }
            }
        } else {
            // Without a filter, every passed packet is kept.
            this.redPackets.addAll(redPackets);
        }
        // The list is revealed only once the view exists; before onCreateView the data just waits
        // in redPackets.
        if (swipeRefresh != null && getView() != null && getView().findViewById(R.id.loading_view) != null) {
            swipeRefresh.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
        // adapter is null before onCreateView, which then hands the stored list to the new
        // adapter.
        if (adapter != null) {
            adapter.setData(this.redPackets);
            adapter.notifyDataSetChanged();
        }
    }
}
