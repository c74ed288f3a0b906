/*
 * Shows the user's orders as swipeable pages, with OrdersPagerAdapter providing the pages and
 * OrderTabPageIndicator showing tabs bound to the pager. The static tables are indexed by tab
 * position, so the entries of TAB_STATUSES, TAB_MENU_ENABLED, TAB_TITLES and TAB_ENTRY_IDS at the
 * same index all describe the same tab. setScrollEnabled lets other code lock or unlock the pager.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.ui.fragment.OrderStatusListFragment;
import com.zenrilor.beautysalon.ui.view.CustomViewPager;
import com.zenrilor.beautysalon.ui.view.OrderTabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The user's orders in tabs (all, not paid, not used, used, refund), one OrderStatusListFragment per
 * tab. Opened on the tab of the account entry that was tapped.
 */
public class AllOrdersActivity extends BaseSwipeBackActivity {

    /**
     * Per tab: the statuses shown (null = all; the list request sends the first one).
     */
    static final OrderStatus[][] TAB_STATUSES = {
            null,
            {OrderStatus.WAIT_PAY},
            {OrderStatus.WAIT_SERVICE},
            {OrderStatus.WAIT_REVIEW},
            {OrderStatus.WAIT_REFUND, OrderStatus.CANCELED, OrderStatus.REFUND_VERIFY_FAIL, OrderStatus.REFUND_FAIL}
    };
    /**
     * Per tab: whether the edit (delete) menu is offered; only tabs that can hold deletable
     * orders (canceled, finished, wait-pay) have it.
     */
    static final boolean[] TAB_MENU_ENABLED = {true, true, false, false, false};
    /**
     * String resources for the tab labels, in the same order as the other tables.
     */
    static final int[] TAB_TITLES = {R.string.tab_all_orders, R.string.tab_not_paid, R.string.not_used,
            R.string.used, R.string.tab_refund};
    /**
     * The account entries, in tab order.
     */
    private static final int[] TAB_ENTRY_IDS = {R.id.all_orders_container, R.id.not_paid, R.id.not_used,
            R.id.used, R.id.refund};

    final SparseArray<WeakReference<OrderStatusListFragment>> fragmentCache = new SparseArray<>();
    /**
     * Each tab loads its own orders, so this stays null.
     */
    List<Order> orders;
    private CustomViewPager viewPager;

    /**
     * entryViewId: the id of the tapped account entry; it selects the first tab when unknown.
     */
    public static void start(Context context, int entryViewId) {
        Intent intent = new Intent(context, AllOrdersActivity.class);
        // The extra key must match the one onCreate reads back.
        intent.putExtra("KEY_ENTRY_ID", entryViewId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的订单");
        setContentView(R.layout.activity_all_orders);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new OrdersPagerAdapter(this, getSupportFragmentManager()));
        // Tab 0 (all orders) is the fallback when the entry id is missing or matches no table
        // entry.
        int tab = 0;
        int entryId = getIntent().getIntExtra("KEY_ENTRY_ID", 0);
        // Looks the tapped entry up in TAB_ENTRY_IDS: an intent from the R.id.not_used entry
        // matches at index 2 and opens the third tab.
        for (int i = 0; i < TAB_ENTRY_IDS.length; i++) {
            if (TAB_ENTRY_IDS[i] == entryId) {
                tab = i;
            }
        }
        OrderTabPageIndicator indicator = (OrderTabPageIndicator) findViewById(R.id.tab_indicator);
        // The adapter is set before this call, so the pages exist when the indicator selects the
        // starting tab.
        indicator.setViewPager(viewPager, tab);
    }

    /**
     * Locks the pages while a list is in edit mode.
     */
    public void setScrollEnabled(boolean enabled) {
        // Forwards to CustomViewPager.setCanScroll; false keeps the user on the current page until
        // it is called again with true.
        viewPager.setCanScroll(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
