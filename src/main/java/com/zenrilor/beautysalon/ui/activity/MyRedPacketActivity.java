package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.SparseArray;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.model.RedPacketType;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.RedPacketListRequest;
import com.zenrilor.beautysalon.ui.fragment.RedPacketListFragment;
import com.zenrilor.beautysalon.ui.view.CustomViewPager;
import com.zenrilor.beautysalon.ui.view.OrderTabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The user's red packets in tabs (usable, sharable). The list is loaded here with
 * RedPacketListRequest and handed to every live tab; a selection action mode started by a tab is
 * tracked so paging ends it.
 */
public class MyRedPacketActivity extends BaseSwipeBackActivity implements ApiCallback<List<RedPacket>> {

    static final List<Set<RedPacketType>> TAB_FILTERS = Arrays.<Set<RedPacketType>>asList(
            EnumSet.of(RedPacketType.USABLE), EnumSet.of(RedPacketType.SHARABLE));
    static final int[] TAB_TITLES = {R.string.tab_usable_red_packet, R.string.tab_sharable_red_packet};

    final SparseArray<WeakReference<RedPacketListFragment>> fragmentRefs = new SparseArray<>();
    List<RedPacket> redPackets;
    ActionMode actionMode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyRedPacketActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的红包");
        setContentView(R.layout.activity_my_red_packet);
        CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new RedPacketPagerAdapter(this, getSupportFragmentManager()));
        OrderTabPageIndicator indicator = (OrderTabPageIndicator) findViewById(R.id.tab_indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new RedPacketPageChangeListener(this));
        refreshData();
    }

    public void refreshData() {
        RedPacketListRequest request = new RedPacketListRequest();
        request.setCallback(this);
        request.execute();
    }

    @Override
    public void onSuccess(CancellableRequest<List<RedPacket>> request, List<RedPacket> response) {
        if (isFinishing()) {
            return;
        }
        redPackets = response;
        for (int i = 0; i < fragmentRefs.size(); i++) {
            RedPacketListFragment fragment = fragmentRefs.valueAt(i).get();
            if (fragment != null) {
                fragment.setRedPackets(response);
                fragment.stopRefreshing();
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest<List<RedPacket>> request, JSONObject response) {
        if (!isFinishing()) {
            stopRefreshing();
            ApiErrorHelper.showFailure(this, response);
        }
    }

    @Override
    public void onError(CancellableRequest<List<RedPacket>> request, VolleyError error) {
        if (!isFinishing()) {
            stopRefreshing();
            ApiErrorHelper.showVolleyError(this, error);
        }
    }

    private void stopRefreshing() {
        for (int i = 0; i < fragmentRefs.size(); i++) {
            RedPacketListFragment fragment = fragmentRefs.valueAt(i).get();
            if (fragment != null) {
                fragment.stopRefreshing();
            }
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        actionMode = null;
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
