/*
 * Lists shops for a red-packet class id, paged through BasePagedFragment. The user can narrow them
 * by district and change their order through two overlay popups added onto the activity's decor
 * view. filterOptions, districtButton and the hide methods are package-visible so the listener
 * classes in this package can update the choice, call reload and close the popup. createRequest
 * turns filterOptions and the session's GeneralConfig into the request. classId stays -1 until
 * setClassId is called, and onViewCreated already calls reload.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.model.District.DistrictType;
import com.zenrilor.beautysalon.model.FilterOptions;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.SortItem;
import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.RedPacketShopListRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.tracking.AdClickRecorder;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;
import com.zenrilor.beautysalon.ui.adapter.ShopAdapter;
import com.zenrilor.beautysalon.ui.adapter.SortAdapter;
import com.zenrilor.beautysalon.ui.view.FilterButton;
import com.zenrilor.beautysalon.utils.ScreenUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedPacketShopListFragment extends BasePagedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * -1 marks an unset class. createRequest shows a toast for any negative value but still builds
     * the request with it.
     */
    private int classId = -1;
    /**
     * The fragment's filter bar; its height is added to the top strip of each popup.
     */
    private View filterContainer;
    FilterButton districtButton;
    FilterButton sortButton;
    private ShopAdapter adapter;
    /**
     * Non-null only while the district popup is attached to the decor view, which lets
     * hideDistrictFilter act just once.
     */
    private View districtPopup;
    /**
     * Non-null only while the sort popup is attached, for the same reason.
     */
    private View sortPopup;
    /**
     * Shared filter state holding the list indexes, display names, business-district string,
     * distance and sort index. createRequest reads it; this class and the popup listeners write
     * it.
     */
    FilterOptions filterOptions = new FilterOptions();

    private ListView merchantList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packet_shop_list, container, false);
        merchantList = (ListView) view.findViewById(R.id.merchant_list);
        view.findViewById(R.id.swipe_container).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        adapter = new ShopAdapter(getActivity());
        merchantList.setAdapter(adapter);
        merchantList.setOnItemClickListener(this);
        initFilterViews(view);
        // Runs after initFilterViews because it writes to both filter buttons.
        refreshFilterLabels();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListView(merchantList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts loading as soon as the view exists, so classId and the filter state must already
        // be set.
        reload();
    }

    public void setClassId(int classId) {
        this.classId = classId;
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
        return new AdapterWrapper(adapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        if (classId < 0) {
            ToastUtils.showToast(getActivity(), "红包 class id 为空！");
        }
        RedPacketShopListRequest request = new RedPacketShopListRequest(classId);
        // A business-district string takes priority: when set, the request filters by district
        // ids. Only without one is the distance sent, which applyDistrictType sets to 0 for
        // non-near districts.
        if (filterOptions.getBusinessDistrictString() == null) {
            request.setDistance(filterOptions.getDistrictDistance());
        } else {
            request.setDistrictIds(filterOptions.getBusinessDistrictString());
        }
        GeneralConfig config = SessionManager.getInstance().getGeneralConfig();
        // The sort is applied only for an in-range index. With 3 configured sorts, index 2 sends
        // the third sort's id, and index 3 sends no order.
        if (config != null && config.getSorts() != null &&
                filterOptions.getSortOptionIdx() < config.getSorts().size()) {
            request.setOrder(config.getSorts().get(filterOptions.getSortOptionIdx()).getId());
        }
        return request;
    }

    @Override
    protected List buildItems(Object response) {
        // Returns null when the response is not a ShopListResponse or both lists are empty. With 0
        // shops and 2 recommended it returns 3 items, placeholder first.
        List items = null;
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);

        if (response instanceof ShopListResponse) {
            if (((ShopListResponse) response).getShopList() == null
                    || ((ShopListResponse) response).getShopList().size() == 0) {
                if (((ShopListResponse) response).getRecommendedshopList() != null
                        && ((ShopListResponse) response).getRecommendedshopList().size() != 0) {
                    items = new ArrayList();
                    // Placeholder entry ahead of the recommended shops
                    items.add(new String());
                    items.addAll(((ShopListResponse) response).getRecommendedshopList());
                }
            } else {
                items = ((ShopListResponse) response).getShopList();
            }
        }

        return items;
    }

    @Override
    protected List buildAppendItems(Object response) {
        // Later pages never get the placeholder, so recommended shops appended here follow
        // straight after the rows already shown.
        List items = null;
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);

        if (response instanceof ShopListResponse) {
            if (((ShopListResponse) response).getShopList() == null
                    || ((ShopListResponse) response).getShopList().size() == 0) {
                if (((ShopListResponse) response).getRecommendedshopList() != null
                        && ((ShopListResponse) response).getRecommendedshopList().size() != 0) {
                    items = new ArrayList();
                    items.addAll(((ShopListResponse) response).getRecommendedshopList());
                }
            } else {
                items = ((ShopListResponse) response).getShopList();
            }
        }

        return items;
    }

    @Override
    protected void onLoadError(JSONObject data, VolleyError e) {
        // Sets the same visibility as a successful load so the loading view does not stay on after
        // a failed first load.
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    protected void onAppendError(JSONObject data, VolleyError e) {
        // Same visibility change when loading a further page fails.
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so they are removed before indexing the adapter.
        // The placeholder heading the recommended shops is not a Shop, so a tap on it does nothing.
        Object item = adapter.getItem(position -
                merchantList.getHeaderViewsCount());
        if (!(item instanceof Shop)) {
            return;
        }
        Shop selectedShop = (Shop) item;
        // The ad click is recorded before the goods page opens and the analytics event is logged.
        AdClickRecorder.record(selectedShop);
        openGoodsInfo(selectedShop);
        Analytics.logEvent("redpacketShopClick", "shopId",
                String.valueOf(selectedShop.getId()));
    }

    private void openGoodsInfo(Shop selectedShop) {
        // The goods page gets the whole shop and a Product carrying only the shop's first product
        // id, with KEY_MORE_PRODUCT_DETAIL set to true. getProductIds() must hold at least one id,
        // since index 0 is read.
        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
        intent.putExtra("KEY_SHOP", selectedShop);
        Product product = new Product();
        product.setId(selectedShop.getProductIds().get(0));
        intent.putExtra("KEY_PRODUCT", product);
        intent.putExtra("KEY_MORE_PRODUCT_DETAIL", true);
        startActivity(intent);
    }

    private void initFilterViews(View view) {
        // Both buttons use this fragment as click listener, and onClick tells them apart by view
        // id.
        filterContainer = view.findViewById(R.id.filter_container);
        districtButton = (FilterButton) view.findViewById(R.id.filter_district);
        districtButton.setOnClickListener(this);
        districtButton.setupViews();
        sortButton = (FilterButton) view.findViewById(R.id.filter_sort);
        sortButton.setOnClickListener(this);
        sortButton.setupViews();
    }

    public void refreshFilterLabels() {
        // Does nothing until the session has a GeneralConfig. A stored district name takes
        // priority. Without one, the label comes from config
        // districts[districtIdx].business_district[businessDistrictIdx], so indexes 0 and 0 take
        // the first business district of the first district. That entry's district string and type
        // are also copied into filterOptions. If either index is out of range, the empty-filter
        // text is shown and the string is cleared.
        GeneralConfig config = SessionManager.getInstance().getGeneralConfig();
        if (config != null && filterOptions != null) {
            if (filterOptions.getDistrictName() == null) {
                if (config.getDistricts().size() > filterOptions.getDistrictIdx()) {
                    if (config.getDistricts().get(filterOptions.getDistrictIdx())
                            .getBusiness_district().size() > filterOptions.getBusinessDistrictIdx()) {
                        District district = config.getDistricts().get(filterOptions.getDistrictIdx())
                                .getBusiness_district().get(filterOptions.getBusinessDistrictIdx());
                        districtButton.setText(district.getDisplayInFilter());
                        filterOptions.setBusinessDistrictString(district.getBusinessDistrictString());
                        applyDistrictType(district);
                    } else {
                        districtButton.setText(getString(R.string.district_filter_empty));
                        filterOptions.setBusinessDistrictString(null);
                    }
                } else {
                    districtButton.setText(getString(R.string.district_filter_empty));
                    filterOptions.setBusinessDistrictString(null);
                }
            } else {
                // With a stored name the string is set to null, so createRequest falls back to the
                // distance filter.
                districtButton.setText(filterOptions.getDistrictName());
                filterOptions.setBusinessDistrictString(null);
            }
            // The sort label uses the same order: a stored sort name first, then the configured
            // sort at sortOptionIdx, then the empty-sort text when the index is past the end of
            // the list.
            if (filterOptions.getSortOptionName() == null) {
                if (config.getSorts().size() > filterOptions.getSortOptionIdx()) {
                    sortButton.setText(SessionManager.getInstance().getGeneralConfig()
                            .getSorts().get(filterOptions.getSortOptionIdx()).getName());
                } else {
                    sortButton.setText(getString(R.string.sort_filter_empty));
                }
            } else {
                sortButton.setText(filterOptions.getSortOptionName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two filter buttons register this listener; other ids fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.filter_district:
                showDistrictFilter();
                break;
            case R.id.filter_sort:
                showSortFilter();
                break;
        }
    }

    private void showDistrictFilter() {
        // The button stays selected while the popup is open; hideDistrictFilter clears it.
        districtButton.setSelected(true);
        // Inflated without a parent and later added to the decor view at full window size, so the
        // overlay covers the whole window.
        districtPopup = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_1, null);
        districtPopup.setPadding(0, 0, 0, 0);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getActivity());
        districtPopup.findViewById(R.id.filter_container).setOnTouchListener(new DistrictFilterContainerTouchListener(this));
        districtPopup.findViewById(R.id.filter_top_view).setOnTouchListener(new DistrictFilterTopTouchListener(this));
        // The top strip spans the action bar, status bar and filter bar, so the lists start just
        // below the filter bar; for example 56 + 24 + 48 gives a strip 128 tall.
        districtPopup.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight()
                                + statusBarHeight + filterContainer.getHeight()));
        // The bottom strip is resized only for a positive navigation bar height, which keeps the
        // lists clear of that bar; at 0 the layout's own size stays.
        if (navigationBarHeight > 0) {
            districtPopup.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight));
        }
        ListView leftList = (ListView) districtPopup.findViewById(R.id.filter_left_list);
        DistrictAdapter leftAdapter = new DistrictAdapter(getActivity(), true);
        // Both lists read the session's district config directly; the right list starts on the
        // business districts of the saved district index.
        List<District> data = SessionManager.getInstance().getGeneralConfig().getDistricts();
        leftAdapter.setData(data);
        leftList.setAdapter(leftAdapter);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks and scrolls to the saved district so reopening the popup shows the current
        // choice.
        leftList.setItemChecked(filterOptions.getDistrictIdx(), true);
        leftList.setSelection(filterOptions.getDistrictIdx());

        ListView rightList = (ListView) districtPopup.findViewById(R.id.filter_right_list);
        DistrictAdapter rightAdapter = new DistrictAdapter(getActivity(), false);
        rightAdapter.setData(data.get(filterOptions.getDistrictIdx()).getBusiness_district());
        rightList.setAdapter(rightAdapter);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The saved business index is checked only in the right list built from the saved
        // district.
        rightList.setItemChecked(filterOptions.getBusinessDistrictIdx(), true);
        rightList.setSelection(filterOptions.getBusinessDistrictIdx());

        // The left listener gets the right adapter and list so it can refill them. The right
        // listener gets the left list so it can read which district is checked.
        leftList.setOnItemClickListener(
                new DistrictListItemClickListener(this, leftAdapter, rightAdapter, rightList));
        rightList.setOnItemClickListener(
                new BusinessDistrictItemClickListener(this, rightAdapter, leftList));
        ((ViewGroup) getActivity().getWindow().getDecorView())
                .addView(districtPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * For a near entry the district id serves as the distance, so id 3000 gives distance 3000. Any
     * other type stores TYPE_DISTRICT with distance 0.
     */
    void applyDistrictType(District district) {
        if (district.getType() == DistrictType.TYPE_NEAR) {
            filterOptions.setDistrictType(DistrictType.TYPE_NEAR);
            filterOptions.setDistrictDistance((int) district.getId());
        } else {
            filterOptions.setDistrictType(DistrictType.TYPE_DISTRICT);
            filterOptions.setDistrictDistance(0);
        }
    }

    /**
     * The field is cleared before the view is removed, so repeated calls from several touch
     * listeners remove the popup once and then do nothing.
     */
    final void hideDistrictFilter() {
        if (districtPopup != null) {
            View popup = districtPopup;
            districtPopup = null;
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(popup);
            districtButton.setSelected(false);
        }
    }

    private void showSortFilter() {
        // The button stays selected while the sort popup is open; hideSortFilter clears it.
        sortButton.setSelected(true);
        // Uses the same full-window overlay scheme as the district popup, with the same top and
        // bottom strip sizing.
        sortPopup = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_3, null);
        sortPopup.setPadding(0, 0, 0, 0);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getActivity());
        sortPopup.findViewById(R.id.filter_container).setOnTouchListener(
                new SortFilterContainerTouchListener(this));
        sortPopup.findViewById(R.id.filter_top_view).setOnTouchListener(
                new SortFilterTopTouchListener(this));
        sortPopup.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight()
                                + statusBarHeight + filterContainer.getHeight()));
        if (navigationBarHeight > 0) {
            sortPopup.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight));
        }
        ListView sortList = (ListView) sortPopup.findViewById(R.id.filter_list);
        SortAdapter adapter = new SortAdapter(getActivity());
        List<SortItem> data = SessionManager.getInstance().getGeneralConfig().getSorts();
        adapter.setData(data);
        sortList.setAdapter(adapter);
        sortList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the saved sort so reopening shows the current order.
        sortList.setItemChecked(filterOptions.getSortOptionIdx(), true);
        // Refreshes the sort label on opening. It falls back to the empty-sort text when the saved
        // index is past the end, such as index 4 with 4 sorts.
        if (data.size() > filterOptions.getSortOptionIdx()) {
            sortButton.setText(data.get(filterOptions.getSortOptionIdx()).getName());
        } else {
            sortButton.setText(getString(R.string.sort_filter_empty));
        }
        sortList.setOnItemClickListener(new RedPacketSortItemClickListener(this, adapter));
        ((ViewGroup) getActivity().getWindow().getDecorView())
                .addView(sortPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Uses the same guarded pattern as hideDistrictFilter: clearing the field first makes any
     * later call a no-op.
     */
    final void hideSortFilter() {
        if (sortPopup != null) {
            View popup = sortPopup;
            sortPopup = null;
            sortButton.setSelected(false);
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(popup);
        }
    }
}
