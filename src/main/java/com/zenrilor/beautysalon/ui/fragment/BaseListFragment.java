/*
 * A base fragment for list screens that wires a CustomSwipeRefreshLayout and a ListView scroll
 * listener to pull-to-refresh and load-more hooks. After the activity is created, initSwipeRefresh
 * looks up the layout under swipe_container and attaches a RefreshListener, and bindListView
 * attaches a ScrollListener once swipeRefresh is set. The default refreshData and loadMore only
 * post runnables that clear the refreshing or loadingMore flag three seconds later, and subclasses
 * override them to load real data. The tag lets onDestroy cancel this instance's requests, and
 * onResume and onPause report page start and end under the class's simple name.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.analytics.tracking.PageTracker;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;
import com.zenrilor.beautysalon.ui.view.FooterView;
import com.zenrilor.beautysalon.ui.view.NavigationListener;
import com.zenrilor.beautysalon.utils.RequestManager;

public abstract class BaseListFragment extends Fragment implements NavigationListener {
	/**
	 * Adding the identity hash code gives two instances of the same fragment class different tags,
	 * so onDestroy cancels only this instance's requests.
	 */
	protected final String tag = getClass().getName() + "@" + hashCode();
    	protected CustomSwipeRefreshLayout swipeRefresh;
    /**
     * Set true by RefreshListener and cleared by stopRefreshing; stopLoadingMore re-applies it to
     * the spinner.
     */
    boolean refreshing = false;
    FooterView footerView;
    /**
     * Read by ScrollListener so a second load-more does not start while one is running; nothing in
     * this class sets canLoadMore to false.
     */
    boolean loadingMore = false;
    boolean canLoadMore = true;
    
    /**
     * refreshing data on screen
     */
    protected void refreshData() {
        // The Handler uses the calling thread's looper, so stopRefreshing runs on that thread 3000
        // ms later.
        new Handler().postDelayed(new RefreshRunnable(this), 3000);
    }
    
    /**
     * load more data on screen
     */
    protected void loadMore() {
        new Handler().postDelayed(new LoadMoreRunnable(this), 3000);
    }
    
    protected void stopRefreshing() {
        refreshing = false;
        swipeRefresh.setRefreshing(refreshing);
    }
    
    protected void stopLoadingMore() {
        loadingMore = false;
        // Re-applying the refresh flag keeps the spinner on if a pull-to-refresh is still running
        // when a load-more ends.
        swipeRefresh.setRefreshing(refreshing);
        if (footerView != null) {
            footerView.setLoading(false);
        }
    }
    
    protected void bindListView(ListView listView) {
        // Attaches nothing until swipeRefresh is set, either by initSwipeRefresh or by a subclass
        // in its own onCreateView.
        if (listView == null || swipeRefresh == null) {
            return;
        }
        swipeRefresh.setTargetListView(listView);
        listView.setOnScrollListener(new ScrollListener(this));
    }
    
    @Override
    public void onNext() {
    }
    
    @Override
    public void onPrevious() {
    }
    
    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancelRequestsByTag(tag);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			      Bundle savedInstanceState) {
    		// Subclasses supply the real view; initSwipeRefresh reads from getView(), so a view
    		// must exist by onActivityCreated.
    		return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    		super.onActivityCreated(savedInstanceState);
    		initSwipeRefresh();
    }
    
    /**
     * ScrollListener starts a load-more only when a subclass returns true here.
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }
    
    /**
     * check the view is still alive, then we can do the view display.
     */
    protected boolean isAlive() {
        // Callbacks check this before touching views, because a reply can arrive after the
        // fragment is removed or its activity is finishing.
        return !isDetached() && !isRemoving() && getActivity() != null
                && !getActivity().isFinishing();
    }
    
    /**
     * initialize swipe refresh layout
     */
    private void initSwipeRefresh() {
    		swipeRefresh = (CustomSwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
    		if (swipeRefresh != null) {
    			swipeRefresh.setColorSchemeColors(Color.RED, Color.BLACK);
    			swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    			swipeRefresh.setOnScrollDirectionChangedListener(this);
    		}
    }
    
    /**
     * Does nothing before initSwipeRefresh has found the layout.
     */
    protected void setRefreshEnabled(boolean canRefresh) {
        if (swipeRefresh != null) {
            swipeRefresh.setCanRefresh(canRefresh);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
    }
}
