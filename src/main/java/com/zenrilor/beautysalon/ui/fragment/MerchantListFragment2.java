/*
 * Shows a paged list of shops for one category on top of BasePagedFragment. createRequest builds
 * each ShopListRequest from the category and from the filter options held by MainActivity's
 * IndexFragment, and buildItems and buildAppendItems turn each ShopListResponse into adapter rows.
 * The list reloads on view creation, on a LocationEvent flagged as changed, on resume after
 * markNeedsReload, and from pull-to-refresh through refreshData. A blank header keeps the first
 * row clear of the filter bar, the slider's auto-cycle follows onStart and onStop, and onNext and
 * onPrevious show or hide MainActivity's tab bar.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderLayout;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.FilterOptions;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.ShopListRequest;
import com.zenrilor.beautysalon.tracking.AdClickRecorder;
import com.zenrilor.beautysalon.session.LocationEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.MainActivity;
import com.zenrilor.beautysalon.ui.activity.MerchantGoodsListActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.ShopListAdapter;
import com.zenrilor.beautysalon.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantListFragment2 extends BasePagedFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ShopListAdapter adapter;

    /**
     * Defaults to 1. Saved under KEY_CATEGORY and used for the request, the adapter's slider
     * position and the shop detail screen.
     */
    private int category = 1;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Set by markNeedsReload and cleared by the next onResume, so each mark causes one reload.
     */
    private boolean reloadOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant, container, false);
        listView = (ListView) view.findViewById(R.id.merchant_list);

        // The list starts hidden with the loading view shown; refreshList sets the same state
        // again on later reloads.
        view.findViewById(R.id.swipe_container).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        View header = new View(getActivity());
        // Header height is the filter bar height minus 8 dp, so the first real row sits just under
        // the bar.
        header.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getActivity().getResources().getDimensionPixelSize(R.dimen.filer_bar_height)
                                - DensityUtils.dpToPx(getActivity(), 8.0F)));
        // The header takes a list position, which is why onItemClick subtracts getHeaderViewsCount
        // before reading the adapter.
        listView.addHeaderView(header);
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_CATEGORY")) {
            category = savedInstanceState.getInt("KEY_CATEGORY");
        }

        adapter = new ShopListAdapter(getActivity());
        listView.setAdapter(adapter);

        adapter.setSliderPosition(category);
        listView.setOnItemClickListener(this);

        // Display density is read here for the refresh spinner offset set in onActivityCreated.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().register(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Runs before onActivityCreated; refreshList toggles the views only when swipeRefresh is
        // already set, but it always calls reload.
        refreshList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListView(listView);
        int offset = getActivity().getResources().getDimensionPixelSize(R.dimen.filer_bar_height);
        // Spinner starts a filter-bar height above the top and rests 64 dp down; at density 3 that
        // is 192 px.
        swipeRefresh.setProgressViewOffset(false, -offset, (int) (64 * displayMetrics.density));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Category is written before super so the saved state holds the current value.
        outState.putInt("KEY_CATEGORY", category);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The slider view may not exist yet, so it is looked up on each call; stopping here pairs
        // with startAutoCycle in onStart.
        if (getView() != null) {
            if (getView().findViewById(R.id.slider)
                    != null) {
                ((SliderLayout) getView().findViewById(R.id.slider)).stopAutoCycle();
            }
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            if (getView().findViewById(R.id.slider)
                    != null) {
                ((SliderLayout) getView().findViewById(R.id.slider)).startAutoCycle();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not a Shop, such as the leading Object or the String marker from
        // buildItems, ignore clicks.
        if (adapter.getItem(position - listView.getHeaderViewsCount()) instanceof Shop) {
            AdClickRecorder.record((Shop) adapter.getItem(position - listView.getHeaderViewsCount()));
            openShopDetail(adapter.getItem(position - listView.getHeaderViewsCount()));
        }
    }

    private void openShopDetail(Object item) {
        if (item != null && item instanceof Shop) {
            MerchantGoodsListActivity.start(getActivity(), category, (Shop) item);
            Analytics.logEvent("shopClick", "shopId", String.valueOf(((Shop) item).getId()));
        }
    }

    /**
     * Scrolling forward resumes the index fragment and shows the tab bar; onPrevious hides them
     * only while the list can still scroll down.
     */
    @Override
    public void onNext() {
        ((MainActivity) getActivity()).resumeIndexFragment();
        ((MainActivity) getActivity()).showTabBar();
    }

    @Override
    public void onPrevious() {
        if (ViewCompat.canScrollVertically(listView, 1)) {
            ((MainActivity) getActivity()).pauseIndexFragment();
            ((MainActivity) getActivity()).hideTabBar();
        }
    }

    /**
     * Returns null when the activity is not a live MainActivity or has no IndexFragment;
     * createRequest then sends the category with no filters.
     */
    public FilterOptions getFilterOptions() {
        FilterOptions options = null;
        if (getActivity() != null && getActivity() instanceof MainActivity
                && !getActivity().isFinishing()) {
            IndexFragment indexFragment = ((MainActivity) getActivity()).getIndexFragment();
            if (indexFragment != null) {
                options = indexFragment.getFilterOptions(category);
            }
        }
        return options;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void refreshList() {
        if (swipeRefresh != null
                && getView() != null) {
            if (getView().findViewById(R.id.loading_view) != null) {
                swipeRefresh.setVisibility(View.GONE);
                getView().findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            }
        }
        reload();
    }

    @Override
    protected void loadMore() {
        loadNextPage();
    }

    @Override
    protected void refreshData() {
        reload();
    }

    @Override
    public PagedApiRequest<ShopListResponse> createRequest() {
        ShopListRequest request = new ShopListRequest(category);
        FilterOptions options = getFilterOptions();
        if (options != null) {
            // District ids and distance exclude each other: a null district string means filtering
            // by distance.
            if (options.getBusinessDistrictString() == null) {
                request.setDistance(options.getDistrictDistance());
            } else {
                request.setDistrictIds(options.getBusinessDistrictString());
            }
            request.setProductCategoryIds(options.getSubCategoryId());
            GeneralConfig config = SessionManager.getInstance().getGeneralConfig();
            // Sort index is used only when it falls inside the config's sort list; for example
            // index 3 with three sorts sets no order.
            if (config != null && config.getSorts() != null
                    && options.getSortOptionIdx() < config.getSorts().size()) {
                request.setOrder(config.getSorts().get(options.getSortOptionIdx()).getId());
            }
            request.setPriceRange(options.getPriceLowBound(), options.getPriceMin(),
                    options.getPriceUpBound(), options.getPriceMax());
        }
        return request;
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        return new AdapterWrapper(adapter);
    }

    @Override
    public List buildItems(Object response) {
        // A plain Object is always the first row. With no shops but some recommendations, an empty
        // String follows it and then the recommendations: 0 shops and 5 recommended give 7 rows,
        // while 0 and 0 give just the Object.
        List items = new ArrayList();
        items.add(new Object());
        if (((ShopListResponse) response).getShopList() == null
                || ((ShopListResponse) response).getShopList().size() == 0) { // 搜索结果为空
            if (((ShopListResponse) response).getRecommendedshopList() != null
                    && ((ShopListResponse) response).getRecommendedshopList().size() != 0) {
                items.add(new String());
            }
            if (((ShopListResponse) response).getRecommendedshopList() != null) {
                items.addAll(((ShopListResponse) response).getRecommendedshopList());
            }
        } else {
            items.addAll(((ShopListResponse) response).getShopList());
        }
        return items;
    }

    @Override
    public List buildAppendItems(Object response) {
        // Appended pages add no leading Object or marker, only the shops, or the recommendations
        // when the page has no shops.
        List items = new ArrayList();
        if (((ShopListResponse) response).getShopList() == null
                || ((ShopListResponse) response).getShopList().size() == 0) { // 搜索结果为空
            if (((ShopListResponse) response).getRecommendedshopList() != null
                    && ((ShopListResponse) response).getRecommendedshopList().size() == 0) {

            }
            if (((ShopListResponse) response).getRecommendedshopList() != null) {
                items.addAll(((ShopListResponse) response).getRecommendedshopList());
            }
        } else {
            items.addAll(((ShopListResponse) response).getShopList());
        }
        return items;
    }

    @Override
    public void onLoadError(JSONObject response, VolleyError ve) {

    }

    @Override
    public void onAppendError(JSONObject response, VolleyError ve) {

    }

    @Override
    public void onDestroyView() {
        // Unregisters this fragment and the slider view from the bus and clears the slider's pages
        // before the view is torn down.
        SessionManager.getInstance().getEventBus().unregister(this);
        if (getView() != null) {
            if (getView().findViewById(R.id.slider)
                    != null) {
                ((SliderLayout) getView().findViewById(R.id.slider)).removeAllSliders();
                SessionManager.getInstance().getEventBus().unregister(
                        getView().findViewById(R.id.slider));
            }
        }
        super.onDestroyView();
    }

    public void onEvent(LocationEvent event) {
        if (!isDetached() && !isRemoving() && getActivity() != null
                && !getActivity().isFinishing()) {
            // Reloads only for an event that carries a location and is marked as changed, and only
            // while the fragment is attached.
            if (event != null && event.location != null && event.locationChanged) {
                reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before reload so that a nested resume cannot start a second
            // reload.
            reloadOnResume = false;
            reload();
        }
    }

    public void markNeedsReload() {
        this.reloadOnResume = true;
    }
}
