/*
 * Runs when the user confirms the delete dialog. It gathers the ids of the list fragment's
 * selected orders and builds one delete request for them. It shows a wait dialog tied to that
 * request and hands the dialog and ids to DeleteOrdersCallback. The negative and item handlers are
 * empty, so dismissing the dialog leaves the selection and edit mode as they were.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.net.request.OrderDeleteRequest;
import com.zenrilor.beautysalon.utils.DialogCallback;
import com.zenrilor.beautysalon.utils.DialogUtils;

/**
 * 删除确认对话框的回调
 */
class DeleteConfirmListener implements DialogCallback {
    final OrderStatusListFragment listFragment;

    DeleteConfirmListener(OrderStatusListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onPositive() {
        // The id array has the same size and order as selectedOrders. onClick only opens this
        // dialog when that list is non-null and non-empty.
        long[] ids = new long[listFragment.selectedOrders.size()];
        int index = 0;
        for (Order order : listFragment.selectedOrders) {
            ids[index++] = order.getId();
        }
        listFragment.deleteRequest = new OrderDeleteRequest(ids);
        // The callback gets the dialog so it can dismiss it when any result arrives.
        com.r0adkll.postoffice.model.Delivery progressDialog = DialogUtils.showWaitDialog(listFragment.getActivity(), false, listFragment.deleteRequest);
        listFragment.deleteRequest.setCallback(new DeleteOrdersCallback(this, progressDialog, ids));
        // The request is tagged with the fragment's pagingTag, tying it to that fragment's lifecycle.
        listFragment.deleteRequest.setLifeCycleTag(listFragment.pagingTag);
        listFragment.deleteRequest.execute();
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onItemSelected(CharSequence charSequence, int i) {
    }
}
