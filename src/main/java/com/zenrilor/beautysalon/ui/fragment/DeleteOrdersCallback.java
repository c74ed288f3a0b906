/*
 * Finishes a bulk order delete. Each outcome dismisses the wait dialog if there is one, but only
 * while the list fragment is alive. On success the deleted orders leave the adapter's list, their
 * ids go out on the session event bus, the wait-pay count drops by the number of deleted wait-pay
 * orders, and edit mode is switched off. Failure and error show the server's message or the
 * network error instead.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.session.IdListEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.WaitPayAction;
import com.zenrilor.beautysalon.session.WaitPayEvent;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DeleteOrdersCallback implements ApiCallback {
    final DeleteConfirmListener owner;
    final com.r0adkll.postoffice.model.Delivery progressDialog;
    final long[] orderIds;

    DeleteOrdersCallback(DeleteConfirmListener owner, com.r0adkll.postoffice.model.Delivery progressDialog, long[] orderIds) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.orderIds = orderIds;
    }

    @Override
    public void onSuccess(CancellableRequest cancellableRequest, Object o) {
        // The response JSON is passed on but not read. The orders to drop come from the fragment's
        // selection, and the ids come from those captured when the user confirmed.
        removeDeletedOrders(cancellableRequest, (JSONObject) o);
    }

    @Override
    public void onFailure(CancellableRequest cancellableRequest, JSONObject json) {
        // Failure keeps the selection and edit mode as they are, so the user can try again.
        if (owner.listFragment.isAlive()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ApiErrorHelper.showFailure(owner.listFragment.getActivity(), json, "订单删除失败");
        }
    }

    @Override
    public void onError(CancellableRequest cancellableRequest, VolleyError volleyError) {
        if (owner.listFragment.isAlive()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ApiErrorHelper.showVolleyError(owner.listFragment.getActivity(), volleyError);
        }
    }

    public void removeDeletedOrders(CancellableRequest<JSONObject> request, JSONObject json) {
        if (owner.listFragment.isAlive()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (owner.listFragment.adapter.getData() != null && owner.listFragment.selectedOrders != null) {
                List<Order> orders = owner.listFragment.adapter.getData();
                // removeAll relies on Order equality. The adapter's list is edited in place and
                // then redrawn through showOrders.
                orders.removeAll(owner.listFragment.selectedOrders);
                owner.listFragment.showOrders(orders);
                List<Long> ids = new ArrayList<>();
                for (int i = 0; i < orderIds.length; i++) {
                    ids.add(orderIds[i]);
                }
                // Every registered order list, this one included, drops orders with these ids.
                // This list has already removed them, so for it the event changes nothing.
                SessionManager.getInstance().getEventBus().post(new IdListEvent(ids));
                // Counts the wait-pay orders among the deleted ones. For example, deleting two
                // canceled orders and one wait-pay order posts a change of -1.
                int waitPayNum = 0;
                for (int i = 0; i < owner.listFragment.selectedOrders.size(); i++) {
                    if (owner.listFragment.selectedOrders.get(i).getOrderStatus() == OrderStatus.WAIT_PAY) {
                        waitPayNum++;
                    }
                }
                if (waitPayNum > 0) {
                    SessionManager.getInstance().getEventBus().post(new WaitPayEvent(WaitPayAction.CHANGE, -waitPayNum));
                }
                owner.listFragment.selectedOrders.clear();
            }
            // Flips edit mode back, which hides the delete bar and sets selectedOrders to null.
            // This runs even when the data or the selection was null.
            owner.listFragment.toggleEditMode();
            ToastUtils.showToast(owner.listFragment.getActivity(), "订单已删除");
        }
    }
}
