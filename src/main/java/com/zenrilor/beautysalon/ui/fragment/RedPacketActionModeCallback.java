/*
 * Runs the contextual action bar for deleting selected red packets. A delete tap collects the
 * selected positions from the fragment's adapter and sorts their ids by packet type. It then
 * closes the action mode, which clears the selection, and sends one delete request while a wait
 * dialog is shown. The request callbacks dismiss that dialog, show a toast or an error, and on
 * success reload the fragment's list. It shares the adapter selection, the redPackets list and the
 * actionMode field with RedPacketListFragment.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.HongbaoDeleteRequest;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class RedPacketActionModeCallback implements ActionMode.Callback, ApiCallback {
    final RedPacketListFragment fragment;

    RedPacketActionModeCallback(RedPacketListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set by deletePackets and dismissed by whichever request callback runs.
     */
    private com.r0adkll.postoffice.model.Delivery loadingDialog;

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.fragment_my_red_packet_context, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_action_delete:
                // Keys are list positions used to index fragment.redPackets, so the adapter's
                // order must match that list's order.
                SparseBooleanArray selected = fragment.adapter.getSelectedPositions();
                List<Long> deletePacketUsableIds = new ArrayList<>();
                List<Long> deletePacketSharableIds = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    RedPacket redPacket = fragment.redPackets.get(selected.keyAt(i));
                    // For example, a USABLE packet with id 11 at position 0 and a SHARABLE packet
                    // with id 12 at position 2 give [11] and [12]. A type outside these two cases
                    // adds no id.
                    switch (redPacket.getType()) {
                        case USABLE:
                            deletePacketUsableIds.add(redPacket.getId());
                            break;
                        case SHARABLE:
                            deletePacketSharableIds.add(redPacket.getId());
                            break;
                    }
                }
                deletePackets(deletePacketUsableIds, deletePacketSharableIds);
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    //删除，参数表示要删除的两种类型的红包id
    private void deletePackets(List<Long> deletePacketUsableIds, List<Long> deletePacketSharableIds) {
        // With no ids at all, nothing is sent and the action mode stays open.
        if (deletePacketUsableIds.isEmpty() && deletePacketSharableIds.isEmpty()) {
            return;
        }
        // Finishing runs onDestroyActionMode, which clears the selection; the ids have already
        // been copied out by then.
        if (fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
        HongbaoDeleteRequest deleteRequest = new HongbaoDeleteRequest(deletePacketUsableIds, deletePacketSharableIds);
        deleteRequest.setCallback(this);
        deleteRequest.execute();
        loadingDialog = DialogUtils.showWaitDialog(fragment.getActivity(), false, deleteRequest);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Nulling actionMode tells the fragment that no action mode is active.
        fragment.adapter.clearSelection();
        fragment.actionMode = null;
    }

    /**
     * On success, the dialog is dismissed, a confirmation toast is shown and refreshData reloads
     * the list without the deleted packets.
     */
    public void onDeleteSuccess(CancellableRequest<JSONObject> request, JSONObject jsonObject) {
        if (fragment.isAlive()) {
            dismissLoading();
            ToastUtils.showToast(fragment.getActivity(), "红包已删除");
            fragment.refreshData();
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
        if (fragment.isAlive()) {
            dismissLoading();
            ToastUtils.showToast(fragment.getActivity(), "红包删除失败");
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (fragment.isAlive()) {
            dismissLoading();
            ApiErrorHelper.showVolleyError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onSuccess(CancellableRequest request, Object payload) {
        // The payload is cast to JSONObject, so a payload of any other type throws
        // ClassCastException.
        onDeleteSuccess(request, (JSONObject) payload);
    }
}
