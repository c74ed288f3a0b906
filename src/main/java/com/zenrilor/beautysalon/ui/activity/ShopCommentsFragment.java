/*
 * Lists a shop's comments with refresh and paging, built on BasePagedFragment. The overridden
 * hooks supply a CommentListRequest for shopId, an adapter wrapper around ShopReviewAdapter, and
 * the comment list taken from each CommentListResponse. shopId and score are set through the
 * setters before the view is created and are restored from saved state after recreation. Every
 * result, success or error, swaps the loading view for the swipe container.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.CommentListRequest;
import com.zenrilor.beautysalon.model.response.CommentListResponse;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.ShopReviewAdapter;
import com.zenrilor.beautysalon.ui.fragment.BasePagedFragment;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class ShopCommentsFragment extends BasePagedFragment {
    private ShopReviewAdapter adapter;
    private View rootView;
    private long shopId = 0;
    /**
     * Shop rating handed to ShopReviewAdapter.setRating when the view is built; later changes do
     * not reach an adapter that already exists.
     */
    private float score = 0.0f;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getLong("SHOP_ID");
            score = savedInstanceState.getFloat("SCORE");
        }
        rootView = inflater.inflate(R.layout.fragment_shop_comments_list, container, false);
        // swipeRefresh is an inherited field, assigned here before bindListView runs.
        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        adapter = new ShopReviewAdapter(getActivity());
        adapter.setRating(score);
        ((ListView) rootView.findViewById(R.id.comments_list)).setAdapter(adapter);
        ((ListView) rootView.findViewById(R.id.comments_list)).setEmptyView(rootView.findViewById(android.R.id.empty));

        ((ListView) rootView.findViewById(R.id.comments_list)).setVisibility(View.VISIBLE);
        // Binding comes after the adapter and empty view are set on the same ListView.
        bindListView((ListView) rootView.findViewById(R.id.comments_list));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first page is requested as soon as the view exists. refreshData also reloads from
        // scratch, while loadMore asks for the next page.
        reload();
    }

    @Override
    protected void refreshData() {
        reload();
    }

    @Override
    protected void loadMore() {
        loadNextPage();
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        // Built around the adapter created in onCreateView, so it must not be called before that
        // method has run.
        return new AdapterWrapper(adapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        // Each call makes a new request for the current shopId; if setShopId was never called and
        // nothing was restored, 0 is passed.
        return new CommentListRequest(shopId);
    }

    @Override
    protected List buildItems(Object response) {
        // Only first-page results pass the total from getTotal() to the adapter; appended pages
        // skip that. A response that is not a CommentListResponse yields null instead of a list.
        rootView.findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        adapter.setCommentTotal(getTotal());
        return response instanceof CommentListResponse ? ((CommentListResponse) response).getCommentList() : null;
    }
    @Override
    protected List buildAppendItems(Object response) {
        rootView.findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        return response instanceof CommentListResponse ? ((CommentListResponse) response).getCommentList() : null;
    }

    @Override
    protected void onLoadError(JSONObject errorResponse, VolleyError volleyError) {
        // Errors still reveal the list area, so the loading view does not stay on screen.
        rootView.findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    protected void onAppendError(JSONObject errorResponse, VolleyError volleyError) {
        rootView.findViewById(R.id.swipe_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are written before the super call and match the ones read in onCreateView.
        outState.putLong("SHOP_ID", shopId);
        outState.putFloat("SCORE", score);
        super.onSaveInstanceState(outState);
    }
}
