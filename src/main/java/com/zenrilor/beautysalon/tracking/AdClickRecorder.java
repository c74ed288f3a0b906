/*
 * Turns taps on shops, products, ads and WeChat share buttons into CustomerActionRecord objects
 * and queues them in one shared static list. Every record, including those from
 * ProductActionRecorder, goes through add. add sends the queue as soon as five records are
 * pending.
 */
package com.zenrilor.beautysalon.tracking;

import com.zenrilor.beautysalon.model.Advertisement;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.net.request.UserTrackRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Records clicks on shops, products, ads and share targets. Records are collected and sent
 * together in one UserTrackRequest once BATCH_SIZE of them are pending.
 */
public class AdClickRecorder {
    static final int BATCH_SIZE = 5;
    private static List<CustomerActionRecord> pending = new ArrayList<CustomerActionRecord>();

    public static void record(Shop shop) {
        add(new CustomerActionRecord("shop_click", shop.getId()));
    }

    public static void record(Product product) {
        add(new CustomerActionRecord("product_click", product.getId()));
    }

    public static void record(Advertisement advertisement) {
        add(new CustomerActionRecord("ad_click", advertisement.getId()));
    }

    public static void recordWeChatCircleClick() {
        // Share actions have no target, so 0 is sent as the target id.
        add(new CustomerActionRecord("wechat_circle_share", 0));
    }

    public static void recordWeChatFriendsClick() {
        add(new CustomerActionRecord("wechat_friends_share", 0));
    }

    static synchronized void add(CustomerActionRecord record) {
        pending.add(record);
        if (pending.size() >= BATCH_SIZE) {
            new UserTrackRequest(pending).execute();
            // The sent list is replaced rather than cleared, so the request keeps its five records
            // while new ones collect in a fresh list.
            pending = new ArrayList<CustomerActionRecord>();
        }
    }
}
