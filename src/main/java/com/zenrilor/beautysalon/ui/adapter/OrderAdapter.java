/*
 * Binds order rows for a footer-capable list. getItemView inflates a row once, fills an
 * OrderViewHolder, and stores it as the row's tag; bindOrder then redraws the logo, title,
 * description, price, status and selection state for the position. In select mode only canceled,
 * finished or waiting-for-payment orders can be picked, and other orders are dimmed with a
 * disabled checkbox. setOrders, setSelectMode and setStatuses only store state that takes effect
 * on the next bind or load. When loading completes, the adapter posts reset counts of orders
 * waiting for payment and orders waiting for service, filtered by the statuses.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.WaitPayAction;
import com.zenrilor.beautysalon.session.WaitPayEvent;
import com.zenrilor.beautysalon.session.WaitUseAction;
import com.zenrilor.beautysalon.session.WaitUseEvent;
import com.zenrilor.beautysalon.ui.view.OrderStatusView;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.List;

public class OrderAdapter extends FooterListAdapter {

    private boolean selectMode = false;
    private List<Order> orders;

    /**
     * Static measured values shared by every OrderAdapter; 0 means not yet captured, and width is
     * retried until layout has given the checkbox a size.
     */
    private static int checkBoxWidth = 0;
    private static int baseLeftMargin = 0;
    private static int baseRightMargin = 0;

    /**
     * When null, both counters are posted; when set, only the counters whose status appears in the
     * array are posted.
     */
    private OrderStatus[] statuses;

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing the parent with false applies the root layout params from the layout file
            // without attaching the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            OrderViewHolder holder = new OrderViewHolder();
            holder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.order_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.order_name);
            holder.descView = (TextView) convertView.findViewById(R.id.order_desc);
            holder.priceView = (TextView) convertView.findViewById(R.id.order_price);
            holder.statusView = (OrderStatusView) convertView.findViewById(R.id.status_view);
            holder.upperView = convertView.findViewById(R.id.order_item_upper);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.imageView_checkBox);
            holder.rootView = convertView;
            convertView.setTag(holder);
        }

        OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
        bindOrder(holder, position);

        return convertView;
    }

    private void bindOrder(OrderViewHolder holder, int position) {
        Order order = (Order) getItem(position);
        // A null or empty logo resets the drawee hierarchy so that a recycled row does not keep
        // the previous order's image.
        if (order.getProduct().getLogo() == null || order.getProduct().getLogo().isEmpty()) {
            holder.logoView.getHierarchy().reset();
        } else {
            holder.logoView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(order.getProduct().getLogo())));
        }
        holder.nameView.setText(order.getProduct().getTitle());
        holder.descView.setText(order.getProduct().getDescription());
        holder.priceView.setText(context.getResources().getString(R.string.x_yuan, order.getOurPrice()));
        holder.statusView.setOrder(order);
        // The same lazy capture as in the notification list: measured once, then reused for every
        // row.
        if (checkBoxWidth == 0)  {
            checkBoxWidth = holder.checkBox.getWidth();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.upperView.getLayoutParams();
        if (baseLeftMargin == 0) {
            baseLeftMargin = params.leftMargin;
            baseRightMargin = params.rightMargin;
        }
        if (selectMode) {
            params.leftMargin = baseLeftMargin + checkBoxWidth;
            params.rightMargin = baseRightMargin - checkBoxWidth;
            // Only these three statuses may be selected in select mode.
            if (order.getOrderStatus() == OrderStatus.CANCELED
                    || order.getOrderStatus() == OrderStatus.FINISHED
                    || order.getOrderStatus() == OrderStatus.WAIT_PAY) {
                holder.checkBox.setEnabled(true);
                holder.upperView.setAlpha(1.0f);
                // Membership is tested with List.contains, so it relies on Order.equals.
                if (orders != null && orders.contains(order)) {
                    holder.checkBox.setSelected(true);
                } else {
                    holder.checkBox.setSelected(false);
                }
            } else {
                // Ineligible rows are faded to 0.3 and forced to unselected, so a recycled row
                // never shows a stale tick.
                holder.upperView.setAlpha(0.3f);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setSelected(false);
            }
        } else {
            holder.upperView.setAlpha(1.0f);
            params.leftMargin = baseLeftMargin;
            params.rightMargin = baseRightMargin;
        }
        // Setting the params again requests a layout pass, so the margin change appears on screen.
        holder.upperView.setLayoutParams(params);

    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setStatuses(OrderStatus[] statuses) {
        this.statuses = statuses;
    }

    @Override
    public void setLoadComplete() {
        super.setLoadComplete();
        // Both counters loop over getData, so they run only when data is present.
        if (getData() != null) {
            refreshWaitPayCount();
            refreshWaitServiceCount();
        }
    }

    /**
     * Returns without posting when a status filter exists without WAIT_PAY. Otherwise it counts
     * WAIT_PAY orders; for example, with filter {WAIT_PAY} and 2 of 5 orders waiting, it posts a
     * reset to 2.
     */
    private void refreshWaitPayCount() {
        boolean shouldCount = false;
        if (statuses != null) {
            for (int i = 0; i < statuses.length; i++) {
                if (statuses[i] == OrderStatus.WAIT_PAY) {
                    shouldCount = true;
                    break;
                }
            }
            if (!shouldCount) {
                return;
            }
        }
        int waitToPay = 0;
        for (int i = 0; i < getData().size(); i++) {
            waitToPay =
                    ((Order) getData().get(i)).getOrderStatus() == OrderStatus.WAIT_PAY ? waitToPay + 1 : waitToPay;
        }
        SessionManager.getInstance().getEventBus().post(new WaitPayEvent(WaitPayAction.RESET, waitToPay));
    }

    /**
     * Mirrors the payment counter for WAIT_SERVICE and posts a WaitUseEvent instead of a
     * WaitPayEvent.
     */
    private void refreshWaitServiceCount() {
        boolean shouldCount = false;
        if (statuses != null) {
            for (int i = 0; i < statuses.length; i++) {
                if (statuses[i] == OrderStatus.WAIT_SERVICE) {
                    shouldCount = true;
                    break;
                }
            }
            if (!shouldCount) {
                return;
            }
        }
        int waitToUse = 0;
        for (int i = 0; i < getData().size(); i++) {
            waitToUse =
                    ((Order) getData().get(i)).getOrderStatus() == OrderStatus.WAIT_SERVICE ? waitToUse + 1 : waitToUse;
        }
        SessionManager.getInstance().getEventBus().post(new WaitUseEvent(WaitUseAction.RESET, waitToUse));
    }

}
