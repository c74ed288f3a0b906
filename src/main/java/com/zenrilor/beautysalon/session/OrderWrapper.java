/*
 * Wraps an order and copies its id and status into public fields at construction; a null order
 * throws there.
 */
package com.zenrilor.beautysalon.session;

import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;

public class OrderWrapper {
    public long orderId = 0;
    public Order order;
    public OrderStatus orderStatus;

    public OrderWrapper(Order order) {
        this.order = order;
        this.orderId = order.getId();
        this.orderStatus = order.getOrderStatus();
    }
}
