/*
 * Handles the server's reply to a request that removes favourite products. On success it takes the
 * selected products out of a copy of the list, gives that copy to the adapter, leaves edit mode
 * and shows a toast. On failure or a network error it shows the error instead. Every path first
 * checks that the fragment, reached through the dialog listener, is still alive, and closes the
 * wait dialog if one was given, so no UI work runs on a dead fragment.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class FavoriteDeleteCallback implements ApiCallback {
    final FavoriteDeleteDialogListener parentCallback;
    /**
     * Wait dialog shown while the request runs; it may be null, hence the check before each
     * dismiss.
     */
    final com.r0adkll.postoffice.model.Delivery progressDialog;
    /**
     * Copy of the adapter's items taken before the request was sent; only a successful reply trims
     * it and hands it to the adapter.
     */
    final List remainingItems;

    FavoriteDeleteCallback(FavoriteDeleteDialogListener parentCallback,
                           com.r0adkll.postoffice.model.Delivery progressDialog,
                           List remainingItems) {
        this.parentCallback = parentCallback;
        this.progressDialog = progressDialog;
        this.remainingItems = remainingItems;
    }


    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        // The cast assumes a successful reply body is a JSONObject; any other type throws
        // ClassCastException here.
        onDeleteSuccess(request, (JSONObject) response);
    }

    public void onDeleteSuccess(CancellableRequest<JSONObject> request, JSONObject response) {
        if (!parentCallback.fragment.isAlive()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Both lists must be present; the selection is cleared only after it has been used to trim
        // the copy.
        if (remainingItems != null && parentCallback.fragment.selectedProducts != null) {
            remainingItems.removeAll(parentCallback.fragment.selectedProducts);
            parentCallback.fragment.adapter.setData(remainingItems);
            parentCallback.fragment.adapter.notifyDataSetChanged();
            parentCallback.fragment.selectedProducts.clear();
        }
        // toggleEditMode flips the mode, so this assumes the fragment is still in edit mode when
        // the reply arrives; leaving it also nulls the selection list.
        parentCallback.fragment.toggleEditMode();

        ToastUtils.showToast(parentCallback.fragment.getActivity(), "收藏已删除");
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
        if (!parentCallback.fragment.isAlive()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ApiErrorHelper.showFailure(parentCallback.fragment.getActivity(), error, "收藏删除失败");
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!parentCallback.fragment.isAlive()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ApiErrorHelper.showVolleyError(parentCallback.fragment.getActivity(), error);
    }
}
