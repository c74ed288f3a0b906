/*
 * Shows the user's favourite products in a refreshable list and lets them switch to an edit mode
 * in which taps select items for removal. The list is fetched with a follow-list request whose
 * replies come back to this fragment's own callback methods; these reveal the list, fill the
 * adapter and stop the refresh spinner. In edit mode selectedProducts holds the chosen items and
 * is shared with the adapter. The delete button opens a confirmation dialog whose listener and
 * callback later read and clear that selection and update the adapter. Outside edit mode
 * selectedProducts is null.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.response.FavoriteListResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.FollowCancelRequest;
import com.zenrilor.beautysalon.net.request.FollowListRequest;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.ui.activity.MyFavoriteListActivity;
import com.zenrilor.beautysalon.ui.adapter.FavoriteProductAdapter;
import com.zenrilor.beautysalon.ui.view.CustomSwipeRefreshLayout;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoriteListFragment extends BaseListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiCallback {

    /**
     * Changed only by toggleEditMode; the menu, item taps and the delete bar all follow it.
     */
    private boolean editMode = false;
    private ListView listView;
    private View rootView;
    private View deleteBar;
    private Button deleteButton;
    FavoriteProductAdapter adapter;

    /**
     * Null outside edit mode and a fresh empty list inside it; the adapter receives the same list
     * object so it can mark selected rows.
     */
    List<FavoriteListResponse.ShopProduct> selectedProducts;
    /**
     * Last removal request sent from the confirmation dialog.
     */
    FollowCancelRequest pendingDeleteRequest;

    public FavoriteListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_list, container, false);

        deleteBar = rootView.findViewById(R.id.delete_bar);
        deleteButton = (Button) deleteBar.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        swipeRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The list stays hidden behind the loading view until the first reply reaches onSuccess,
        // onFailure or onError.
        rootView.findViewById(R.id.list_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        listView = (ListView) swipeRefresh.findViewById(R.id.goods_list);
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        adapter = new FavoriteProductAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        bindListView(listView);
        setHasOptionsMenu(true);

        // Fetching starts once the adapter exists, so a reply can always fill it.
        loadFavorites();
        return rootView;
    }

    private void loadFavorites() {
        FollowListRequest request = new FollowListRequest();
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // A null or empty selection only shows a hint toast; the dialog opens only when at
                // least one product is selected.
                if (selectedProducts == null || selectedProducts.size() == 0) {
                    ToastUtils.showToast(getActivity(), "请选择要移除的商品");
                } else {
                    DialogUtils.showMessageDialog(getActivity(), "移除", "您确定要从我的收藏中移除这些商品吗？",
                            ButtonMode.POSITIVE_AND_NEGATIVE, new FavoriteDeleteDialogListener(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift the clicked position, so their count is subtracted; e.g. with one
        // header, position 3 maps to adapter item 2.
        FavoriteListResponse.ShopProduct product = (FavoriteListResponse.ShopProduct)
                adapter.getItem(position - listView.getHeaderViewsCount());
        if (!editMode) {
            if (product != null) {
                openGoodsInfo(product);
            }
        } else {
            // A tap toggles membership: an already selected product is removed, otherwise it is
            // added. This relies on selectedProducts being non-null, which edit mode ensures.
            if (selectedProducts.contains(product)) {
                selectedProducts.remove(product);
            } else {
                selectedProducts.add(product);
            }

            // The button shows the selection count while anything is selected and falls back to
            // the plain label at zero.
            if (selectedProducts.size() > 0) {
                deleteButton.setText(getString(R.string.delete_x, selectedProducts.size()));
            } else {
                deleteButton.setText(R.string.delete);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void openGoodsInfo(FavoriteListResponse.ShopProduct product) {
        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
        // Shop and product go to the detail screen as extras; the product id is logged only when a
        // product is present.
        intent.putExtra("KEY_SHOP", product.getShop());
        intent.putExtra("KEY_PRODUCT", product.getProduct());
        intent.putExtra("KEY_MORE_PRODUCT_DETAIL", true);
        startActivity(intent);

        if (product.getProduct() != null) {
            Analytics.logEvent("reviewCollectionClick", "productId",
                    String.valueOf(product.getProduct().getId()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated until the adapter has data; onSuccess invalidates the options menu
        // so this runs again after loading.
        if (adapter.getData() != null) {
            if (editMode) {
                inflater.inflate(R.menu.cancel, menu);
            } else {
                inflater.inflate(R.menu.edit, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Cancel and edit both flip the mode, since only the item matching the current mode is
            // inflated.
            case R.id.action_cancel:
            case R.id.action_edit:
                toggleEditMode();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Package-visible so the delete callback can leave edit mode after a removal. Each call flips
     * the mode, creating or dropping the selection list and showing or hiding the delete bar. The
     * cast requires the host activity to be a MyFavoriteListActivity.
     */
    final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            selectedProducts = new ArrayList<FavoriteListResponse.ShopProduct>();
            adapter.setFavorites(selectedProducts);
            ((MyFavoriteListActivity)getActivity()).refreshMenu(false);
            deleteBar.setVisibility(View.VISIBLE);
        } else {
            selectedProducts = null;
            adapter.setFavorites(null);
            ((MyFavoriteListActivity)getActivity()).refreshMenu(true);
            deleteBar.setVisibility(View.GONE);
        }
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        if (!isAlive()) {
            return;
        }
        // A null result leaves the loading view up and the spinner running. Any non-null result
        // stops the spinner, but only a FavoriteListResponse replaces the adapter data.
        if (result != null) {
            if (result instanceof FavoriteListResponse) {
                FavoriteListResponse favoriteListResponse = (FavoriteListResponse) result;
                rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
                adapter.setData(favoriteListResponse.getProductList());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            }
            stopRefreshing();
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
        if (!isAlive()) {
            return;
        }
        // Failures still reveal the list area, so the loading view does not stay up, then show the
        // error.
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        ApiErrorHelper.showFailure(getActivity(), error);
        stopRefreshing();
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!isAlive()) {
            return;
        }
        rootView.findViewById(R.id.list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        ApiErrorHelper.showVolleyError(getActivity(), error);
        stopRefreshing();
    }

    @Override
    protected void refreshData() {
        loadFavorites();
    }
}
