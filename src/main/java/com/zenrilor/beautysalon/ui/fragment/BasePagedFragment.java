/*
 * Drives an offset-based paged list. reload() starts from the first page, loadNextPage() asks for
 * the rows after the last accepted page, and onSuccess, onFailure and onError treat each reply as
 * a first load or an append by its offset. The offset, limit, total and hasMore fields are the
 * shared paging state. reload() and accepted replies write them, and loadNextPage() reads them.
 * finishRefresh and finishLoadMore then set the refresh indicator and the adapter footer.
 * Subclasses supply the request and the adapter wrapper, and turn replies into rows.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.Appendable;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.LoadState;
import com.zenrilor.beautysalon.ui.decoration.EndlessScrollListener;
import com.zenrilor.beautysalon.ui.view.NavigationListener;
import com.zenrilor.beautysalon.utils.RequestManager;

import java.util.List;

import org.json.JSONObject;

public abstract class BasePagedFragment extends BaseListFragment implements ApiCallback,
        NavigationListener {
    /**
     * Holds the latest paging request; reload and loadNextPage cancel whatever it holds before
     * replacing it.
     */
    private PagedApiRequest loader;
    /**
     * Lifecycle tag set on every paging request, built from the class name and hashCode, so
     * onDestroy can cancel this fragment's requests as a group.
     */
    protected final String pagingTag = getClass().getName() + "@" + hashCode();
    private boolean reloading = false;
    /**
     * Package-visible so the scroll listeners can mark an append in flight; both finish methods
     * clear it.
     */
    boolean appending = false;
    boolean autoLoadEnabled = true;
    /**
     * Starts true so the first load can run; afterwards it reflects whether the last accepted page
     * ended before the reported total, and isLoadMoreEnabled returns it.
     */
    private boolean hasMore = true;
    /**
     * Offset, limit and total hold the start, page size and row count of the last accepted page.
     * All are zero until the first reply, so loadNextPage does nothing before then.
     */
    private int offset = 0;
    private int limit = 0;
    private int total = 0;

    private EndlessScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays visible until the first reply of any kind hides it in onSuccess, onFailure or
        // onError.
        getView().findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    protected abstract PagedApiRequest createRequest();

    /**
     * Resets paging state before sending, so the offset check in onSuccess accepts the new first
     * page even after appends moved offset past 0. No offset is set on this request, unlike
     * loadNextPage.
     */
    protected void reload() {
        hasMore = true;
        offset = 0;
        limit = 0;
        total = 0;
        if (loader != null) {
            loader.cancel();
        }
        loader = createRequest();
        loader.setLifeCycleTag(pagingTag);
        loader.setCallback(this);
        loader.execute();
    }

    /**
     * Asks for the rows right after the last accepted page, e.g. start 20 with limit 20 requests
     * offset 40. Does nothing when hasMore is false or when offset + limit is still 0.
     */
    protected void loadNextPage() {
        if (isLoadMoreEnabled() && offset + limit > 0) {
            if (loader != null) {
                loader.cancel();
            }
            loader = createRequest();
            loader.setOffset(offset + limit);
            loader.setLifeCycleTag(pagingTag);
            loader.setCallback(this);
            loader.execute();
        }
    }

    @Override
    protected void stopRefreshing() {
        finishRefresh(true);
    }

    /**
     * Runs after a first-page reply. On success the footer shows appending while pages remain, or
     * complete otherwise. On failure it shows a refresh error whose retry reloads from the start.
     */
    protected void finishRefresh(boolean success) {
        reloading = false;
        // An append asked for while the refresh ran was never started, so it no longer blocks the
        // next one.
        appending = false;
        swipeRefresh.setRefreshing(reloading);
        if (createAdapterWrapper() != null) {
            if (success) {
                if (isLoadMoreEnabled()) {
                    createAdapterWrapper().showAppending();
                } else {
                    createAdapterWrapper().loadComplete();
                }
            } else {
                createAdapterWrapper().setError(LoadState.ERROR_ON_REFRESH, R.string
                        .error_network_disconnect, new RefreshRetryListener(this));
            }
        }
    }

    /**
     * Same footer handling as finishRefresh, but a failure shows an append error whose retry
     * re-requests the next page instead of reloading.
     */
    protected void finishLoadMore(boolean success) {
        appending = false;
        // The refresh indicator is left as reloading has it, so an append finishing does not
        // stop a refresh that is still running.
        swipeRefresh.setRefreshing(reloading);
        if (createAdapterWrapper() != null) {
            if (success) {
                if (isLoadMoreEnabled()) {
                    createAdapterWrapper().showAppending();
                } else {
                    createAdapterWrapper().loadComplete();
                }
            } else {
                createAdapterWrapper().setError(LoadState.ERROR_ON_APPEND, R.string
                        .error_network_disconnect_tap_retry, new AppendRetryListener(this));
            }
        }
    }

    @Override
    protected void bindListView(ListView listView) {
        if (listView != null && swipeRefresh != null) {
            swipeRefresh.setTargetListView(listView);
            listView.setOnScrollListener(new LoadMoreScrollListener(this));
        }
    }

    protected void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && swipeRefresh != null) {
            scrollListener = new GridScrollListener(this, recyclerView);
            recyclerView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels, through RequestManager, all requests carrying pagingTag, which reload and
        // loadNextPage set on each paging request.
        RequestManager.getInstance().cancelRequestsByTag(pagingTag);
        super.onDestroy();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return hasMore;
    }

    protected abstract List buildItems(Object resp);

    protected abstract void onLoadError(JSONObject resp, VolleyError error);

    protected abstract List buildAppendItems(Object resp);

    protected abstract void onAppendError(JSONObject resp, VolleyError error);

    protected abstract AdapterWrapper createAdapterWrapper();

    public int getTotal() {
        return total;
    }


    @Override
    public void onSuccess(CancellableRequest request, Object respObject) {
        // Replies that arrive while isAlive() is false are dropped without touching any view.
        if (isAlive()) {
            swipeRefresh.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
            if (respObject instanceof Appendable) {
                final Appendable resp = (Appendable) respObject;
                // Ignore pages older than the one already shown
                if (offset == 0 || offset <= resp.getStart()) {
                    offset = resp.getStart();
                    limit = resp.getLimit();
                    total = resp.getTotal();
                    // Worked case with limit 20 and total 45: start 0 gives 20 < 45, start 20
                    // gives 40 < 45, and start 40 gives 60 < 45, which is false, so the footer
                    // turns complete. A zero limit also ends paging.
                    hasMore = limit > 0 && offset + limit < total;
                    // A start of 0 replaces the rows as a first page; any later start appends to
                    // them.
                    if (offset == 0) {
                        createAdapterWrapper().setData(buildItems(resp));
                        createAdapterWrapper().notifyChanged();
                        finishRefresh(true);
                        // Restarts the grid listener's endless-scroll counting to match the new
                        // list.
                        if (scrollListener != null) {
                            scrollListener.reset();
                        }
                    } else {
                        createAdapterWrapper().appendData(buildAppendItems(resp));
                        createAdapterWrapper().notifyChanged();
                        finishLoadMore(true);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject resp) {
        if (isAlive()) {
            swipeRefresh.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
            if (request instanceof PagedApiRequest) {
                // An offset of 0 is handled as a failed first load and clears the list. Any
                // other value is handled as a failed append, which keeps the rows already shown.
                if (((PagedApiRequest) request).getOffset() == 0) {
                    createAdapterWrapper().setData(null);
                    createAdapterWrapper().notifyChanged();
                    finishRefresh(false);
                    onLoadError(resp, null);
                } else {
                    finishLoadMore(false);
                    onAppendError(resp, null);
                }
            }
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            swipeRefresh.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
            if (request instanceof PagedApiRequest) {
                if (((PagedApiRequest) request).getOffset() == 0) {
                    createAdapterWrapper().setData(null);
                    createAdapterWrapper().notifyChanged();
                    finishRefresh(false);
                    onLoadError(null, error);
                } else {
                    finishLoadMore(false);
                    onAppendError(null, error);
                }
            }
            // Shown for both first loads and appends, after the subclass error hook has run.
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }
    }

}
