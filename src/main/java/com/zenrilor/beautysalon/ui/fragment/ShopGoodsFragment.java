/*
 * Lists a shop's products for one category, adding a comments preview footer once comments arrive.
 * Shop and category come from setShop and setCategoryId before the view is built, or from the
 * saved bundle. onViewCreated and refreshData send a ShopProductListRequest with this fragment as
 * callback; onSuccess, onFailure and onError each check isAlive, reveal the list and stop the
 * refresh indicator. Success fills the adapter with products and shop photos and copies comments
 * into the shop and footer. Tapping a product records the click, logs an analytics event and opens
 * its detail screen; any slider in the view is cycled and cleared with the lifecycle.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderLayout;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Comment;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.response.ProductListResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.ShopProductListRequest;
import com.zenrilor.beautysalon.tracking.AdClickRecorder;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.ui.adapter.MerchantInfoAdapter;
import com.zenrilor.beautysalon.ui.view.CommentsPreviewView;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class ShopGoodsFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
        ApiCallback {

    private ListView goodsList;
    private MerchantInfoAdapter adapter;

    /**
     * Package-private so ShopCommentsClickListener can read it; must be non-null before
     * loadProducts, which reads its id.
     */
    Shop shop;
    /**
     * Stays 0 unless set or restored, and is sent as is in the request.
     */
    private long categoryId;
    private TextView ratingText;
    private RatingBar ratingBar;
    /**
     * Null until the first response with comments; it also marks whether the footer has been
     * added.
     */
    private CommentsPreviewView commentsPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restored values override anything given through the setters before recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("KEY_SHOP")) {
                shop = (Shop) savedInstanceState.getSerializable("KEY_SHOP");
            }

            if (savedInstanceState.containsKey("KEY_CATEGORY")) {
                categoryId = savedInstanceState.getLong("KEY_CATEGORY");
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_merchant_goods_list, container, false);
        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The list stays hidden behind the loading view until the first response in onSuccess(),
        // onFailure() or onError().
        rootView.findViewById(R.id.swipe_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        goodsList = (ListView) swipeRefresh.findViewById(R.id.goods_list);

        adapter = new MerchantInfoAdapter(getActivity());
        // The adapter gets the shop only here, so a later setShop does not reach it.
        adapter.setShop(shop);
        goodsList.setAdapter(adapter);
        goodsList.setOnItemClickListener(this);

        bindListView(goodsList);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts once the view exists so callbacks can find the loading view through
        // getView().
        loadProducts();
    }

    private void loadProducts() {
        ShopProductListRequest request = new ShopProductListRequest(categoryId, shop.getId());
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListView(goodsList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("KEY_SHOP", shop);
        outState.putLong("KEY_CATEGORY", categoryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The slider is looked up by id across the whole fragment view; if none is attached, these
        // lifecycle hooks do nothing.
        if (getView() != null && getView().findViewById(R.id.slider) != null) {
            ((SliderLayout) getView().findViewById(R.id.slider)).stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts auto cycling that onStop paused while the fragment was not visible.
        if (getView() != null && getView().findViewById(R.id.slider) != null) {
            ((SliderLayout) getView().findViewById(R.id.slider)).startAutoCycle();
        }

    }

    @Override
    public void onDestroyView() {
        // Sliders are removed while the view still exists, before the base class tears it down.
        if (getView() != null && getView().findViewById(R.id.slider) != null) {
            ((SliderLayout) getView().findViewById(R.id.slider)).removeAllSliders();
        }

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so list position 1 maps to adapter item 0.
        Product product = (Product) adapter.getItem(position - 1);

        // The click is recorded before the detail screen is opened.
        AdClickRecorder.record(product);

        openProductDetail(product);
    }

    private void openProductDetail(Product product) {
        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
        // The detail screen receives both shop and product as extras under these keys.
        intent.putExtra("KEY_SHOP", shop);
        intent.putExtra("KEY_PRODUCT", product);
        startActivity(intent);

        Analytics.trackEvent("productClick", "productId", String.valueOf(product.getId()));
    }

    @Override
    public void refreshData() {
        loadProducts();
    }

    @Override
    public void onSuccess(CancellableRequest request, Object modelObject) {
        // A response can arrive after the fragment is gone; the guard stops it touching views that
        // no longer exist.
        if (!isAlive()) return;

        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);

        if (modelObject instanceof ProductListResponse) {
            // Products and photo URLs are replaced on every response and the list redrawn once.
            adapter.setData(((ProductListResponse) modelObject).getProductList());
            adapter.setPhotoUrls(((ProductListResponse) modelObject).getShopPictureList());
            adapter.notifyDataSetChanged();

            List<Comment> comments = ((ProductListResponse) modelObject).getCommentsList();
            // With null or empty comments the shop's previous list and any existing footer are
            // left as they were.
            if (comments != null && comments.size() > 0) {
                shop.setCommentsList(((ProductListResponse) modelObject).getCommentsList());
                // The footer is inflated and added only once; later refreshes reuse its views.
                // Passing false makes it unselectable, so onItemClick never fires for it.
                if (commentsPreview == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comments_overview_view, goodsList, false);
                    goodsList.addFooterView(view, null, false);
                    ratingBar = (RatingBar) view.findViewById(R.id.ratingBar2);
                    ratingText = (TextView) view.findViewById(R.id.textView_rating2);
                    commentsPreview = (CommentsPreviewView) view.findViewById(R.id.comments_view);
                    view.findViewById(R.id.button_more).setOnClickListener(new ShopCommentsClickListener(this));

                }
                // The score comes from the shop, not from the response.
                ratingText.setText(getString(R.string.x_score, shop.getScore()));
                ratingBar.setRating(shop.getScore());
                commentsPreview.setComments(((ProductListResponse) modelObject).getCommentsList());
            }
        }


        // Ends the pull-to-refresh indicator, also harmless after the first load.
        stopRefreshing();
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject response) {
        // Failure and error reveal the list, so it can be pulled to retry, end the refresh
        // indicator and tell the user; the list is not cleared.
        if (!isAlive()) return;
        // The list is not cleared, so earlier products stay visible and can be pulled to retry.
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        stopRefreshing();
        ApiErrorHelper.showFailure(getActivity(), response);
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!isAlive()) return;
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        stopRefreshing();
        ApiErrorHelper.showVolleyError(getActivity(), error);
    }

    /**
     * Must be called before onCreateView, which hands the shop to the adapter and reads it for the
     * request.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }

    /**
     * Read when loadProducts builds its request, so a change applies to the next load or refresh.
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
