/*
 * Shows a paged list of shops for a category id and search key, loaded through BasePagedFragment
 * with a ShopSearchRequest. The view starts with the loading view shown and the swipe container
 * hidden. Each load or append callback, on success or error, hides the loading view and shows
 * swipeRefresh. Category and key survive recreation through the saved-state bundle and are changed
 * through updateQuery, which reloads. Tapping a shop opens its goods list and logs an analytics
 * event.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.response.ShopListResponse;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.ShopSearchRequest;
import com.zenrilor.beautysalon.ui.activity.MerchantGoodsListActivity;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.ShopListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantListFragment extends BasePagedFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Defaults to 1 until it is restored from saved state or set by updateQuery.
     */
    private long categoryId = 1;
    private String searchKey;
    private ShopListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each key is read only when present, so a bundle without it keeps the defaults. getString
        // with a default turns a saved null searchKey into "".
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("KEY_SEARCH_KEY"))
                searchKey = savedInstanceState.getString("KEY_SEARCH_KEY", "");
            if (savedInstanceState.containsKey("KEY_CATEGORY"))
                categoryId = savedInstanceState.getLong("KEY_CATEGORY");
        }
        View view = inflater.inflate(R.layout.fragment_merchant, container, false);
        listView = (ListView) view.findViewById(R.id.merchant_list);
        view.findViewById(R.id.swipe_container).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        adapter = new ShopListAdapter(this.getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListView(listView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_SEARCH_KEY", searchKey);
        outState.putLong("KEY_CATEGORY", categoryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position counts header rows, so they are subtracted before indexing the
        // adapter; with one header, position 3 reads adapter item 2.
        Object obj = adapter.getItem(position - listView.getHeaderViewsCount());
        openMerchantDetail(obj);
    }

    private void openMerchantDetail(Object obj) {
        // Only Shop items open a page, so the empty-string placeholder ahead of recommended shops
        // is ignored when tapped. The current categoryId is passed along with the shop.
        if (null != obj && obj instanceof Shop) {
            MerchantGoodsListActivity.start(getActivity(), categoryId, (Shop) obj);
            Analytics.logEvent("shopClick", "shopId",
                    String.valueOf(((Shop) obj).getId()));
        }
    }

    @Override
    protected AdapterWrapper createAdapterWrapper() {
        return new AdapterWrapper(adapter);
    }

    @Override
    protected PagedApiRequest createRequest() {
        return new ShopSearchRequest(categoryId, searchKey);
    }

    @Override
    protected List buildItems(Object t) {
        // Returns the shop list when it has entries. When it is null or empty but recommended
        // shops exist, returns a new list with a placeholder first, so 0 shops and 3 recommended
        // give 4 items. Otherwise, including when the response is not a ShopListResponse, returns
        // null.
        List items = null;
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);

        if (t instanceof ShopListResponse) {
            if (((ShopListResponse) t).getShopList() == null
                    || ((ShopListResponse) t).getShopList().size() == 0) {
                if (((ShopListResponse) t).getRecommendedshopList() != null
                        && ((ShopListResponse) t).getRecommendedshopList().size() != 0) {
                    items = new ArrayList();
                    // Placeholder entry ahead of the recommended shops
                    items.add(new String());
                    items.addAll(((ShopListResponse) t).getRecommendedshopList());
                }
            } else {
                items = ((ShopListResponse) t).getShopList();
            }
        }

        return items;
    }

    @Override
    protected List buildAppendItems(Object t) {
        // Makes the same choice as buildItems but without the placeholder, so an appended page
        // holding 3 recommended shops adds exactly 3 rows.
        List items = null;
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);

        if (t instanceof ShopListResponse) {
            if (((ShopListResponse) t).getShopList() == null
                    || ((ShopListResponse) t).getShopList().size() == 0) {
                if (((ShopListResponse) t).getRecommendedshopList() != null
                        && ((ShopListResponse) t).getRecommendedshopList().size() != 0) {
                    items = new ArrayList();
                    items.addAll(((ShopListResponse) t).getRecommendedshopList());
                }
            } else {
                items = ((ShopListResponse) t).getShopList();
            }
        }

        return items;
    }

    @Override
    protected void onLoadError(JSONObject data, VolleyError e) {
        // Sets the same visibility as a successful load so the loading view does not stay over the
        // list after a failed first load.
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    @Override
    protected void onAppendError(JSONObject data, VolleyError e) {
        // Same visibility change for a failed next-page load.
        swipeRefresh.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * Both fields are set before reload so the next request built by createRequest uses them; the
     * int category widens to the long field.
     */
    public void updateQuery(int category, String query) {
        categoryId = category;
        searchKey = query;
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
}
