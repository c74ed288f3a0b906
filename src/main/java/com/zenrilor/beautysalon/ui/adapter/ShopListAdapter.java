/*
 * Builds the shop list screen from mixed items. A String becomes the recommended-shops header, a
 * Shop becomes a row (picture, rating, comments, facility icons, starting price, distance,
 * orders), and any other item becomes an image slider. getItemType sorts items into these three
 * types for the FooterListAdapter base, and getItemView inflates and binds each kind. The slider's
 * start position comes from setSliderPosition and is applied only when the slider view is
 * inflated.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Facility;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.ui.view.CustomSliderLayout;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class ShopListAdapter extends FooterListAdapter {

    private Context localContext;
    private int sliderPosition = 0;

    public ShopListAdapter(Context context) {
        localContext = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            View view = convertView;
            if (view == null) {
                // The slider and header hold no per-item data, so a recycled one is returned
                // without rebinding.
                view = LayoutInflater.from(localContext).inflate(R.layout.image_slider, parent, false);
                CustomSliderLayout slider = (CustomSliderLayout) view.findViewById(R.id.slider);
                initSlider(slider);
            }
            return view;
        } else if (getItemViewType(position) == 2) {
            // Recommended Shop Header
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(localContext).inflate(R.layout.recommended_shop_list_header_view, parent, false);
            }
            return view;
        } else {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(localContext).inflate(R.layout.item_merchant_view, parent, false);
            }

            LinearLayout layout = (LinearLayout) view;
            bindItem(layout, position);
            return layout;
        }
    }

    private void bindItem(LinearLayout layout, int position) {
        Shop shop = (Shop) getItem(position);

        ShopViewHolder holder;
        // A tagged row reuses its holder; an untagged one gets a new holder whose views are found
        // by id.
        if (layout.getTag() != null) {
            holder = (ShopViewHolder) layout.getTag();
            layout.setTag(holder);
        } else {
            holder = new ShopViewHolder(this);
            holder.bindViews(layout);
        }

        // The picture counts as missing when null, empty or the literal text "null"; then the
        // image is reset to drop any previous shop's picture.
        if (shop.getPicture() != null && !shop.getPicture().isEmpty() && !shop.getPicture().equals("null")) {
            holder.imageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(shop.getPicture())));
        } else {
            holder.imageView.getHierarchy().reset();
        }
        holder.nameView.setText(shop.getName());
        holder.ratingBar.setRating(shop.getScore());
        holder.ratingView.setText(getString(R.string.x_score, shop.getScore()));
        holder.commentsView.setText(getString(R.string.x_comments, shop.getComments()));

        // All icons are hidden first so a recycled row keeps none from the previous shop. Parking
        // uses INVISIBLE and keeps its space, while wifi and coffee collapse.
        if (shop.getFacilities() != null) {
            holder.wifiIcon.setVisibility(View.GONE);
            holder.coffeeIcon.setVisibility(View.GONE);
            holder.parkingIcon.setVisibility(View.INVISIBLE);

            for (Facility facility : shop.getFacilities()) {
                // Facility id 1 shows wifi, 2 coffee and 3 parking; other ids change nothing.
                switch (facility.getId()) {
                    case 1:
                        holder.wifiIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.coffeeIcon.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.parkingIcon.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            holder.wifiIcon.setVisibility(View.GONE);
            holder.coffeeIcon.setVisibility(View.GONE);
            holder.parkingIcon.setVisibility(View.INVISIBLE);
        }

        holder.priceView.setText(String.valueOf(shop.getPriceStart()));
        // A distance of zero or less shows the unknown text and under 1000 uses x_distance_m;
        // otherwise it is divided by 1000 and rounded to one decimal, so 2345 gives round(23.45) =
        // 23, shown as 2.3.
        holder.distanceView.setText(shop.getDistance() <= 0 ? getString(R.string.x_distance_unknown) :
                (shop.getDistance() < 1000 ? getString(R.string.x_distance_m, shop.getDistance()) :
                        getString(R.string.x_distance_km, Math.round(shop.getDistance() / 100d) / 10d)));
        holder.reservationView.setText(getString(R.string.x_reservation, shop.getOrders()));
    }

    @Override
    public int getItemType(int position) {
        // The item's class decides the type: Shop is 1, String is 2 and anything else is 0, the
        // three types counted by getItemTypeCount.
        return getItem(position) instanceof Shop ? 1 : getItem(position) instanceof String ? 2 : 0;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }

    /**
     * Formats a string resource with arguments through the context given to the constructor.
     */
    public String getString(int id, Object... args) {
        return localContext.getString(id, args);
    }

    private void initSlider(CustomSliderLayout slider) {
        slider.setSliderPosition(sliderPosition);
    }

    public void setSliderPosition(int position) {
        this.sliderPosition = position;
    }
}
