/*
 * Opens OrderDetailActivity for the Order stored as the clicked view's tag, using the owning
 * OrderStatusView's context; a click on a view with no tag does nothing.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;

class OrderClickListener implements View.OnClickListener {

    final OrderStatusView statusView;

    OrderClickListener(OrderStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        Order order = (Order) v.getTag();
        if (order != null) {
            OrderDetailActivity.start(statusView.getContext(), order);
        }
    }
}
