/*
 * Renders a shop list with two kinds of rows in a footer-capable list. Items that are Strings show
 * a header layout with no binding, and every other item is treated as a Shop and bound by
 * bindShop. getItemType picks the kind from the item's runtime type, and getItemView inflates the
 * matching layout only when no recycled view is given. bindShop reuses the ShopItemHolder stored
 * as the view's tag when there is one, then fills the image, name, rating, comment count, facility
 * icons, starting price, distance and reservation count.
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
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.Iterator;

public class ShopAdapter extends FooterListAdapter {

    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.recommended_shop_list_header_view, parent, false);
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_view, parent, false);
                }
                bindShop((LinearLayout) convertView, position);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemTypeCount() {
        return 2;
    }

    @Override
    public int getItemType(int position) {
        Object obj = getItem(position);
        // A String item maps to the header type 0; any other object maps to the shop type 1.
        return obj instanceof String ? 0 : 1;
    }

    @Override
    public int getDataCount() {
        // Requires items to be non-null when called.
        return items.size();
    }

    public String getFormattedString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    private void bindShop(LinearLayout view, int position) {

        final Shop shop = (Shop) getItem(position);

        ShopItemHolder holder;
        if (view.getTag() != null) {
            holder = (ShopItemHolder) view.getTag();
            view.setTag(holder);
        } else {
            holder = new ShopItemHolder(this);
            holder.bindViews(view);
        }

        // The literal text "null" counts as a missing picture, just like null or empty, and resets
        // the image.
        if (shop.getPicture() == null || shop.getPicture().isEmpty() || shop.getPicture().equals("null")) {
            holder.imageView.getHierarchy().reset();
        } else {
            holder.imageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(shop.getPicture())));
        }

        holder.nameView.setText(shop.getName());

        holder.ratingBar.setRating(shop.getScore());
        holder.ratingView.setText(getFormattedString(R.string.x_score, shop.getScore()));
        holder.commentsView.setText(getFormattedString(R.string.x_comments, shop.getComments()));

        // All three icons are hidden first, then ids 1, 2 and 3 turn on the wifi, coffee and
        // parking icons; other ids are ignored. Parking uses INVISIBLE so that its space is kept.
        if (shop.getFacilities() != null) {
            holder.wifiIcon.setVisibility(View.GONE);
            holder.coffeeIcon.setVisibility(View.GONE);
            holder.parkingIcon.setVisibility(View.INVISIBLE); // to keep your position
            Iterator<Facility> iter = shop.getFacilities().iterator();
            while (iter.hasNext()) {
                Facility facility = iter.next();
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
            holder.parkingIcon.setVisibility(View.INVISIBLE); // to keep your position
        }

        // The starting price is shown as a bare number with no unit text.
        holder.priceView.setText(String.valueOf(shop.getPriceStart()));
        // Below 1000 the raw value goes to the metre string; otherwise the value divided by 1000.0
        // goes to the kilometre string, so 850 stays 850 and 2500 becomes 2.5.
        holder.distanceView.setText(shop.getDistance() < 1000
                ? getFormattedString(R.string.x_distance_m, shop.getDistance())
                : getFormattedString(R.string.x_distance_km, shop.getDistance() / 1000.0));
        holder.reservationView.setText(getFormattedString(R.string.x_reservation, shop.getOrders()));

    }

}
