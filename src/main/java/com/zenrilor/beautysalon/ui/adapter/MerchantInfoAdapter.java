/*
 * Shows a shop page as a list. Position 0 is a header with a photo slider, name, address, score
 * and an optional employee strip, and every later position is one product from the data list.
 * getCount adds one for the header, and product rows read the data at index position minus one.
 * setShop and setPhotoUrls must be called before the header is first drawn. Address taps open a
 * map for the shop, and the more button, through MoreButtonListener, opens the shop detail screen.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.activity.MerchantInfoActivity;
import com.zenrilor.beautysalon.ui.view.EmployeeShowView;
import com.zenrilor.beautysalon.utils.BrowserUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantInfoAdapter extends ListDataAdapter implements View.OnClickListener {

    private Context localContext;
    private Shop shop;
    private List<String> photoUrls;

    public MerchantInfoAdapter(Context context) {
        super(context);
        this.localContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Header views are filled only when first inflated; a reused header view is returned
        // unchanged, so later changes to the shop or photos do not appear in it.
        if (getItemViewType(position) == 0) {
            if (view == null) {
                view = LayoutInflater.from(localContext).inflate(R.layout.item_merchant_info1_view, null);
                SliderLayout slider = (SliderLayout) view.findViewById(R.id.slider);
                View moreButton = view.findViewById(R.id.button_more);
                moreButton.setOnClickListener(new MoreButtonListener(this));
                setupSlider(slider);

                TextView nameView = (TextView) view.findViewById(R.id.textView_name);
                TextView addressView = (TextView) view.findViewById(R.id.textView_address);
                TextView ratingView = (TextView) view.findViewById(R.id.textView_rating);
                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                nameView.setText(shop.getName());
                addressView.setText(shop.getLocation());
                // Address clicks go to this adapter's onClick.
                addressView.setOnClickListener(this);
                // The score appears both as text formatted by the x_score string and as stars on
                // the rating bar.
                ratingView.setText(localContext.getString(R.string.x_score, shop.getScore()));
                ratingBar.setRating(shop.getScore());

                View employeeViewContainer = view.findViewById(R.id.employee_view_container);
                // The employee strip is hidden when the shop's employee list is null or empty.
                if (shop.getEmployeeList() != null && shop.getEmployeeList().size() > 0) {
                    employeeViewContainer.setVisibility(View.VISIBLE);
                    EmployeeShowView employeeView = (EmployeeShowView) employeeViewContainer.findViewById(R.id.employee_view);
                    employeeView.setEmployeeList(shop.getEmployeeList());
                } else {
                    employeeViewContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // position 0 is the header, products start at 1
            Product product = (Product) getData().get(position - 1);
            if (view == null) {
                view = LayoutInflater.from(localContext).inflate(R.layout.item_goods_view, null);
            }
            bindProduct(view, product);
        }
        return view;
    }

    /**
     * The holder is created lazily and kept in the view tag; the strike-through paint is set only
     * at creation because it stays with the recycled view.
     */
    private void bindProduct(View convertView, Product product) {
        MerchantProductHolder holder;

        if (convertView.getTag() != null) {
            holder = (MerchantProductHolder) convertView.getTag();
        } else {
            holder = new MerchantProductHolder(this).bindViews(convertView);
            convertView.setTag(holder);
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPriceView.getPaint().setAntiAlias(true);
        }

        // A null or empty logo resets the image, so a recycled row drops the previous product's
        // picture.
        if (product.getLogo() != null && !product.getLogo().isEmpty()) {
            holder.imageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(product.getLogo())));
        } else {
            holder.imageView.getHierarchy().reset();
        }
        holder.nameView.setText(product.getTitle());
        holder.descriptionView.setText(product.getDescription());
        holder.nowPriceView.setText(String.valueOf(product.getOurPrice()));
        holder.oldPriceView.setText(String.valueOf(product.getBasePrice()));
        holder.reservationView.setText(String.valueOf(product.getOrderCount()));
    }

    /**
     * Hands the whole Shop object to the detail activity under the extra key KEY_SHOP.
     */
    protected void openMerchantInfo() {
        Intent intent = new Intent(localContext, MerchantInfoActivity.class);
        intent.putExtra("KEY_SHOP", shop);
        localContext.startActivity(intent);
    }

    /**
     * Copies the photo URLs, so a null or empty list gives a slider with no slides. Each slide
     * shows its URL center-cropped, uses a placeholder drawable while empty, and carries the URL
     * in its bundle under "extra".
     */
    private void setupSlider(SliderLayout slider) {
        List<String> imageList = new ArrayList<>();
        if (photoUrls != null && photoUrls.size() != 0) {
            for (String url : photoUrls) {
                imageList.add(url);
            }
        }

        slider.setPresetTransformer(com.daimajia.slider.library.SliderLayout.Transformer.Stack);
        slider.setPresetIndicator(com.daimajia.slider.library.SliderLayout.PresetIndicators.Right_Bottom);
        // Slides advance every 3000 milliseconds once startAutoCycle runs at the end.
        slider.setDuration(3000);
        slider.setCustomAnimation(null);

        for (String url : imageList) {
            com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(localContext);
            sliderView.empty(R.drawable.empty_image_big).image(url).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
            sliderView.bundle(new Bundle());
            Bundle bundle = sliderView.getBundle();
            bundle.putString("extra", url);
            slider.addSlider(sliderView);
        }

        slider.startAutoCycle();
    }

    /**
     * Two view types keep ListView from handing a header view to a product row or the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    /**
     * Only the address view is handled. The map intent gets the shop's latitude, longitude, name
     * and location, and clicks before setShop are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_address:
                if (shop != null)
                    localContext.startActivity(BrowserUtils.createMapIntent(localContext, shop.getLat(), shop.getLon(), shop.getName(), shop.getLocation()));
                break;
        }
    }
}
