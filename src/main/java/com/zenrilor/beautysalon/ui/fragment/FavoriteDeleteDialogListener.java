/*
 * Reacts to the delete confirmation dialog of the favourites list. A positive answer collects the
 * product ids of the current selection and sends one removal request for them under the fragment's
 * lifecycle tag. It also shows a wait dialog tied to that request.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.model.response.FavoriteListResponse;
import com.zenrilor.beautysalon.net.request.FollowCancelRequest;
import com.zenrilor.beautysalon.utils.DialogCallback;
import com.zenrilor.beautysalon.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

class FavoriteDeleteDialogListener implements DialogCallback {

    final FavoriteListFragment fragment;

    FavoriteDeleteDialogListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(CharSequence title, int index) {

    }

    @Override
    public void onPositive() {
        // Copy of the shown items, so the callback can drop the deleted ones without touching the
        // adapter's list before success.
        List newFavorites = new ArrayList();
        newFavorites.addAll(fragment.adapter.getData());
        // One slot per selected product; e.g. three selected products give a three-element array
        // filled in selection order.
        long[] ids = new long[fragment.selectedProducts.size()];
        int index = 0;
        for (FavoriteListResponse.ShopProduct product : fragment.selectedProducts) {
            ids[index] = product.getProduct().getId();
            index++;
        }

        // Kept on the fragment so the request in flight can be reached from it.
        fragment.pendingDeleteRequest = new FollowCancelRequest(ids);

        com.r0adkll.postoffice.model.Delivery waitDialog =
                DialogUtils.showWaitDialog(fragment.getActivity(), false, fragment.pendingDeleteRequest);

        // The callback is attached before execute, so every reply has a handler.
        fragment.pendingDeleteRequest.setCallback(new FavoriteDeleteCallback(this, waitDialog, newFavorites));

        fragment.pendingDeleteRequest.setLifeCycleTag(fragment.tag);
        fragment.pendingDeleteRequest.execute();
    }

    @Override
    public void onNegative() {
    }
}
