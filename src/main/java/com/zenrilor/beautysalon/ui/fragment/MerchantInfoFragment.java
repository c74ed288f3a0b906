/*
 * Shows one shop's details: name, description, two score readouts, reservation count, starting
 * price, distance, address, phone, logo, staff, facilities and a comments preview. The shop comes
 * from setShop() before the view is built, or from the saved bundle under "KEY_SHOP", which
 * onSaveInstanceState writes. onCreateView binds and fills every view in a single pass, so calling
 * setShop after the view exists leaves the screen unchanged. Phone and address rows carry tags
 * that onClick turns into dial and map intents. The more button opens the shop's full comment
 * list.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.activity.ShopCommentsListActivity;
import com.zenrilor.beautysalon.ui.view.CommentsPreviewView;
import com.zenrilor.beautysalon.ui.view.EmployeeShowView;
import com.zenrilor.beautysalon.ui.view.SupportingsView;
import com.zenrilor.beautysalon.utils.BrowserUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class MerchantInfoFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * May be null, in which case the views keep their layout defaults and neither clickable row
     * gets a tag.
     */
    private Shop shop;
    private TextView nameText;
    private TextView descriptionText;
    private RatingBar ratingBar;
    private TextView ratingText;
    private RatingBar ratingBar2;
    private TextView ratingText2;
    private TextView reservationText;
    private TextView priceText;
    private TextView distanceText;
    private TextView addressText;
    private TextView phoneText;
    private EmployeeShowView employeeView;
    private SupportingsView facilitiesView;
    private CommentsPreviewView commentsView;
    private SimpleDraweeView logoView;
    private View employeeContainer;
    private TextView moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A shop restored from the bundle replaces whatever setShop stored before recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_SHOP")) {
            shop = (Shop) savedInstanceState.getSerializable("KEY_SHOP");
        }

        View rootView = inflater.inflate(R.layout.fragment_merchant_info, container, false);
        nameText = (TextView) rootView.findViewById(R.id.textView_name);
        logoView = (SimpleDraweeView) rootView.findViewById(R.id.textView_logo);
        descriptionText = (TextView) rootView.findViewById(R.id.textView_description);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        ratingText = (TextView) rootView.findViewById(R.id.textView_rating);
        ratingBar2 = (RatingBar) rootView.findViewById(R.id.ratingBar2);
        ratingText2 = (TextView) rootView.findViewById(R.id.textView_rating2);
        reservationText = (TextView) rootView.findViewById(R.id.textView_reservation);
        priceText = (TextView) rootView.findViewById(R.id.textView_price);
        distanceText = (TextView) rootView.findViewById(R.id.textView_distance);
        addressText = (TextView) rootView.findViewById(R.id.textView_address);
        phoneText = (TextView) rootView.findViewById(R.id.textView_phone);
        employeeView = (EmployeeShowView) rootView.findViewById(R.id.employee_view);
        employeeContainer = rootView.findViewById(R.id.employee_view_container);
        facilitiesView = (SupportingsView) rootView.findViewById(R.id.supporting_view_inside);
        commentsView = (CommentsPreviewView) rootView.findViewById(R.id.comments_view);
        moreButton = (TextView) rootView.findViewById(R.id.button_more);
        // Listeners are attached even when shop is null; onClick checks the row tags before
        // acting, so untagged rows do nothing.
        moreButton.setOnClickListener(this);
        rootView.findViewById(R.id.phone_contianer).setOnClickListener(this);
        rootView.findViewById(R.id.address_container).setOnClickListener(this);

        if (shop != null) {
            nameText.setText(shop.getName());
            descriptionText.setText(shop.getDescription());
            // The same score feeds both rating bar and text pairs in the layout.
            ratingText.setText(getString(R.string.x_score, shop.getScore()));
            ratingBar.setRating(shop.getScore());
            ratingText2.setText(getString(R.string.x_score, shop.getScore()));
            ratingBar2.setRating(shop.getScore());
            reservationText.setText(getString(R.string.x_reservation, shop.getOrders()));
            priceText.setText(getString(R.string.x_yuan, shop.getPriceStart()));
            // Zero or negative means unknown; 1000 and above is shown in kilometres with one
            // decimal, otherwise the raw value: 2345 gives round(23.45) = 23, then 23 / 10.0 =
            // 2.3; 800 stays 800.
            distanceText.setText(shop.getDistance() <= 0 ? getString(R.string.x_distance_unknown)
                    : shop.getDistance() >= 1000 ? getString(R.string.distance_x_km, Math.round(shop.getDistance() / 100.0) / 10.0)
                    : getString(R.string.distance_x_m, shop.getDistance()));
            addressText.setText(shop.getLocation());
            phoneText.setText(shop.getPhone());
            // A null or empty picture leaves the logo at its layout default instead of parsing an
            // empty URI.
            if (!TextUtils.isEmpty(shop.getPicture())) {
                logoView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(shop.getPicture())));
            }

            // The whole staff section is hidden for a null or empty list, not just the inner view.
            if (shop.getEmployeeList() == null || shop.getEmployeeList().size() == 0) {
                employeeContainer.setVisibility(View.GONE);
            } else {
                employeeView.setEmployeeList(shop.getEmployeeList());
            }
            facilitiesView.setFacilities(shop.getFacilities());
            commentsView.setComments(shop.getCommentsList());

            // These tags are the values onClick checks; they are set only when a shop exists.
            rootView.findViewById(R.id.phone_contianer).setTag(shop.getPhone());
            rootView.findViewById(R.id.address_container).setTag(shop);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("KEY_SHOP", shop);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only takes effect on the screen if called before onCreateView.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from building or starting either intent, including no app able to handle it,
        // are printed and swallowed so a tap never crashes the screen.
        switch (v.getId()) {
            case R.id.phone_contianer:
                if (v.getTag() != null) {
                    try {
                        startActivity(BrowserUtils.createDialIntent((String) v.getTag()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.address_container:
                if (v.getTag() != null) {
                    try {
                        if (shop != null) {
                            // The map intent is built from the shop's coordinates, name and
                            // address text, not from the tag itself.
                            startActivity(BrowserUtils.createMapIntent(getActivity(), shop.getLat(), shop.getLon(), shop.getName(), shop.getLocation()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.button_more:
                ShopCommentsListActivity.launch(getActivity(), shop.getId(), shop.getScore());
                break;
        }
    }
}
