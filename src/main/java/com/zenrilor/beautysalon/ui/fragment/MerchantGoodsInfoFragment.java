/*
 * Shows one product and its shop: prices, hongbao marker, supported services, staff, shop contact,
 * distance, rating and comments, plus a favorite and share menu. Data comes from setShop,
 * setProduct and setLoading before the view exists, or from saved state. When loading is true,
 * populateViews only sends a ProductDetailRequest for the product's id. onSuccess then replaces
 * product and shop, clears loading, fills the views and rebuilds the menu. Favorite toggles send
 * follow add or cancel requests, and the icon changes only when the server confirms.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.response.ProductDetailResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.FollowAddRequest;
import com.zenrilor.beautysalon.net.request.FollowCancelRequest;
import com.zenrilor.beautysalon.net.request.ProductDetailRequest;
import com.zenrilor.beautysalon.tracking.ProductActionRecorder;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.LoginActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.activity.ShopCommentsListActivity;
import com.zenrilor.beautysalon.ui.view.CommentsPreviewView;
import com.zenrilor.beautysalon.ui.view.CustomSliderLayout;
import com.zenrilor.beautysalon.ui.view.EmployeeShowView;
import com.zenrilor.beautysalon.ui.view.SupportingsView;
import com.zenrilor.beautysalon.utils.BrowserUtils;
import com.zenrilor.beautysalon.utils.ShareHelper;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class MerchantGoodsInfoFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {
    /**
     * Package-private because AppointmentClickListener reads it directly before opening the order
     * screen.
     */
    Product product;
    private Shop shop;

    private View rootView;
    
    private CustomSliderLayout sliderLayout;
    private TextView oldPriceText;
    private TextView nowPriceText;
    private TextView hongbaoText;
    private TextView nameText;
    private TextView reservationText;
    private TextView descriptionText;
    private TextView supportsText;
    private TextView shopNameText;
    private TextView distanceText;
    private TextView addressText;
    private TextView phoneText;
    private RatingBar ratingBar;
    private TextView ratingText;
    
    private EmployeeShowView employeeView;
    private View employeeContainer;
    
    private SupportingsView supportingsView;
    
    private CommentsPreviewView commentsView;
    
    private TextView moreButton;
    
    /**
     * True means only the product id is known yet. populateViews then fetches details instead of
     * filling views, so product must be set whenever this is true.
     */
    private boolean loading = false;
    
    /**
     * Stays null until the menu is inflated with both product and shop present; updateFavoriteIcon
     * does nothing while it is null.
     */
    private MenuItem favoriteMenuItem;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle args) {
	    // This bundle is the saved instance state. Reading KEY_SHOP, KEY_PRODUCT and KEY_LOADING
	    // mirrors onSaveInstanceState, so data given through setShop, setProduct and setLoading
	    // survives recreation, and a detail request cut short by it is sent again.
	    if (args != null) {
	        // The current value is the default, so a setLoading call made before creation survives
	        // a bundle without the key.
	        loading = args.getBoolean("KEY_LOADING", loading);
	        if (args.containsKey("KEY_SHOP")) {
	            shop = (Shop) args.getSerializable("KEY_SHOP");
	        }
            if (args.containsKey("KEY_PRODUCT")) {
                product = (Product) args.getSerializable("KEY_PRODUCT");
            }
	    }
	    
        View root = inflater.inflate(R.layout.fragment_merchant_goods_info, container, false);
        sliderLayout = (CustomSliderLayout) root.findViewById(R.id.slider);
        View button = root.findViewById(R.id.button_order);
        button.setOnClickListener(new AppointmentClickListener(this));

        rootView = root;
        
        oldPriceText = (TextView) root.findViewById(R.id.textView_oldprice);
        // setFlags replaces every paint flag, which is why anti-aliasing is turned back on right
        // after adding the strike-through.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);
        nowPriceText = (TextView) root.findViewById(R.id.textView_nowprice);
        hongbaoText = (TextView) root.findViewById(R.id.textView_hongbao);
        nameText = (TextView) root.findViewById(R.id.textView_name);
        reservationText = (TextView) root.findViewById(R.id.textView_resevation);
        supportsText = (TextView) root.findViewById(R.id.textView_supports);
        descriptionText = (TextView) root.findViewById(R.id.textView_description);
        shopNameText = (TextView) root.findViewById(R.id.textView_shop_name);
        distanceText = (TextView) root.findViewById(R.id.textView_distance);
        phoneText = (TextView) root.findViewById(R.id.textView_phone);
        addressText = (TextView) root.findViewById(R.id.textView_address);
        ratingBar = (RatingBar) root.findViewById(R.id.ratingBar2);
        ratingText = (TextView) root.findViewById(R.id.textView_rating2);
        employeeView = (EmployeeShowView) root.findViewById(R.id.employee_view);
        employeeContainer = root.findViewById(R.id.employee_view_container);
        supportingsView = (SupportingsView) root.findViewById(R.id.supporting_view_inside); //支持
        commentsView = (CommentsPreviewView) root.findViewById(R.id.comments_view);
        
        moreButton = (TextView) root.findViewById(R.id.button_more);
        moreButton.setOnClickListener(this);
        root.findViewById(R.id.phone_contianer).setOnClickListener(this);
        root.findViewById(R.id.address_container).setOnClickListener(this);
        // The menu is inflated only when both product and shop are present at menu creation time;
        // the detail result rebuilds it.
        setHasOptionsMenu(true);
        
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are filled before the base class handles the created view, using the product and
        // shop restored or set earlier.
        populateViews();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("KEY_SHOP", shop);
        outState.putSerializable("KEY_PRODUCT", product);
        outState.putBoolean("KEY_LOADING", loading);
        super.onSaveInstanceState(outState);
    }

    /**
     * In loading mode the content is hidden, a spinner is shown and the detail request is tagged
     * with the lifecycle tag; onSuccess calls this again with loading cleared. Otherwise nothing
     * is filled unless both product and shop are present.
     */
    private void populateViews() {
        if (loading) {
            rootView.findViewById(R.id.content_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);        
            ProductDetailRequest request = new ProductDetailRequest(product.getId());
            request.setCallback(this);
            request.setLifeCycleTag(tag);
            request.execute();
            return;
        }
        if (product == null) {
            return;
        }
        if (shop == null) {
        	return;
        }
       
        oldPriceText.setText(String.valueOf(product.getBasePrice()));
        setupSlider();
        
        // The price is turned into text by string concatenation, because a bare number passed to
        // setText would be read as a resource id.
        nowPriceText.setText("" + product.getOurPrice());
        if (product.isHongBaoProduct()) {
            nowPriceText.setTextColor(getResources().getColor(R.color.app_main_darker));
            hongbaoText.setVisibility(View.VISIBLE);
        }
        nameText.setText(product.getTitle());
        descriptionText.setText(product.getDescription());
        reservationText.setText(String.valueOf(product.getOrderCount()));
        
        // Builds a label from the home-service flag and the refund type, joined by the splitor
        // string when both exist. With neither, the label is hidden.
        String supports = "";
        if (product.isProvideHomeService()) {
            supports = getString(R.string.support_home_service);
        }
        if (!TextUtils.isEmpty(product.getRefundType())) {
            if (!TextUtils.isEmpty(supports)) {
                supports += getString(R.string.splitor);
            }
            supports += product.getRefundType();
        }
        if (!TextUtils.isEmpty(supports)) {
        	supportsText.setText(supports);
        } else {
        	supportsText.setVisibility(View.GONE);
        }
        
        // The product's own staff list wins whenever it is non-null, even when empty, and then the
        // container is hidden without falling back to the shop's list.
        List<Employee> list = null;
        if (product.getEmployeeList() != null) {
            list = product.getEmployeeList();
        } else {
            list = shop.getEmployeeList();
        }
        if (list == null || list.size() == 0) {
            employeeContainer.setVisibility(View.GONE);
        } else {
            employeeView.setEmployeeList(list);
        }
        
        shopNameText.setText(shop.getName());
        addressText.setText(shop.getLocation());
        // Distance is in meters: 0 or less shows "unknown", 1000 or more shows kilometers with one
        // decimal, and anything else shows meters. For example, 2345 becomes 23.45, rounds to 23
        // and divides to 2.3 km, while 850 shows as 850 m.
        distanceText.setText(shop.getDistance() <= 0 ? getString(R.string.x_distance_unknown) : 
        	(shop.getDistance() >= 1000 ? getString(R.string.distance_x_km, (double)Math.round(shop.getDistance() / 100.0) / 10) :
        		getString(R.string.distance_x_m, shop.getDistance())));        	
        phoneText.setText(shop.getPhone());
        ratingBar.setRating(shop.getScore());
        ratingText.setText(getString(R.string.x_score, shop.getScore()));
        supportingsView.setFacilities(shop.getFacilities());
        
        commentsView.setComments(shop.getCommentsList());
        // The tags carry the phone and shop to onClick. Before a full populate they stay null, so
        // those taps do nothing.
        rootView.findViewById(R.id.phone_contianer).setTag(shop.getPhone());
        rootView.findViewById(R.id.address_container).setTag(shop);
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (product != null && favoriteMenuItem != null) {
            if (product.isFollow()) {
                favoriteMenuItem.setIcon(R.drawable.icon_favorite);
            } else {
                favoriteMenuItem.setIcon(R.drawable.icon_unfavorite);
            }
        }
    }

    /**
     * Shows a single slide with auto and manual cycling turned off. The brand string is used as
     * the image source when present, and the placeholder drawable otherwise.
     */
    private void setupSlider() {
        sliderLayout.stopAutoCycle();
        sliderLayout.setCycleUsingHand(false);
        DefaultSliderView sliderView = new DefaultSliderView(getActivity());
        sliderView.empty(R.drawable.empty_image_big).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        if (TextUtils.isEmpty(product.getBrand())) {
            sliderView.image(R.drawable.empty_image_big);
        } else {
            sliderView.image(product.getBrand());
        }
        sliderLayout.addSlider(sliderView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is skipped until both product and shop are known; onSuccess for the detail
        // request calls invalidateOptionsMenu so this runs again.
        if (product != null && shop != null) {
            inflater.inflate(R.menu.goods_info, menu);
            favoriteMenuItem = menu.findItem(R.id.action_add_fav);
            updateFavoriteIcon();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_fav) {
            // Toggling a favorite needs a session, so logged-out users are sent to sign-in. The
            // follow flag itself changes only in onSuccess.
            if (SessionManager.getInstance().isLoggedIn()) {
                PagedApiRequest request;
                // The request type follows the product's current follow flag. Tracking and
                // analytics are recorded on the tap, before the server answers.
                if (!product.isFollow()) {
                    request = new FollowAddRequest(product.getId());
                    ProductActionRecorder.onFollow(product);
                    Analytics.logEvent("productCollectionClick",
                            "productId", String.valueOf(product.getId()));
                } else {
                    request = new FollowCancelRequest(product.getId());
                    ProductActionRecorder.onUnfollow(product);
                    Analytics.logEvent("cancelProductCollectionClick",
                            "productId", String.valueOf(product.getId()));
                }
                request.setCallback(this);
                request.execute();
            } else {
                LoginActivity.startSignIn(getActivity());
            }
        } else if (id == R.id.action_share) {
        	ShareHelper.shareProduct(getActivity(), product);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Called by AppointmentClickListener after its tracking; it passes the current shop and
     * product to the order screen.
     */
    final void openOrderDetail() {
        OrderDetailActivity.start(getActivity(), shop, product);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_more:
			// Assumes shop is set when the more button is tapped.
			ShopCommentsListActivity.launch(getActivity(), shop.getId(), shop.getScore());
			break;
		case R.id.phone_contianer:
		    // Tag and cast errors, or a failure to start the dial activity, are printed rather
		    // than thrown.
		    if (v.getTag() != null) {
                try {
                    String phone = (String) v.getTag();
                    startActivity(BrowserUtils.createDialIntent(phone));                
                } catch (Exception e) {
                    e.printStackTrace();
                }		        
		    }
		    break;
		case R.id.address_container:
		    if (v.getTag() != null) {
	            try {
	                // The tag only shows that populate ran; the map intent is built from the shop
	                // field's coordinates, name and location.
	                if (shop != null) {
	                    startActivity(BrowserUtils.createMapIntent(getActivity(), 
	                            shop.getLat(), shop.getLon(), shop.getName(), shop.getLocation()));
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		    }
		    break;
		}
	}

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        // A null result is ignored for every request type.
        if(!isAlive() || result == null){
            return;
        }
        if (request instanceof FollowAddRequest) {
            ToastUtils.showToast(getActivity(), R.string.add_favorite_success);
            product.setFollow(true);
            updateFavoriteIcon();
        } else if (request instanceof FollowCancelRequest) {
            ToastUtils.showToast(getActivity(), R.string.remove_favorite_success);
            product.setFollow(false);
            updateFavoriteIcon();
        } else if (request instanceof ProductDetailRequest) {
            ProductDetailResponse response = (ProductDetailResponse) result;
            // Product and shop are both replaced by the server's copies before loading is cleared
            // and the views are refilled.
            product = response.getProduct();
            shop = response.getShop();
            loading = false;
            populateViews();
            rootView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
            // Rebuilding the menu is what finally inflates it, now that product and shop exist.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject result) {
        if(!isAlive() || result == null){
            return;
        }
        // A missing code reads as 0 and gets the generic message. Code 400 means "already
        // favorite" for an add, and any other request with 400 shows "not in favorite".
        int code = result.optInt("code", 0);
        if (code == 400) {
            if (request instanceof FollowAddRequest) {
                ApiErrorHelper.showFailure(getActivity(), result, R.string.already_favorite);
            } else {
                ApiErrorHelper.showFailure(getActivity(), result, R.string.not_in_favorite);
            }
        } else {
            ApiErrorHelper.showFailure(getActivity(), result);
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if(!isAlive()){
            return;
        }
        ApiErrorHelper.showVolleyError(getActivity(), error);
    }

    /**
     * Only takes effect if called before onCreateView, since populateViews reads it during view
     * setup.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onDestroyView() {
        // The slider's removeAllSliders() is called while the view still exists. This is skipped when there is no
        // view or no slider.
        if (getView() != null && getView().findViewById(R.id.slider) != null) {
            CustomSliderLayout slider = (CustomSliderLayout) getView().findViewById(R.id.slider);
            slider.removeAllSliders();
        }
        super.onDestroyView();
    }
}
