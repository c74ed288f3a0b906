/*
 * Shares the shop activity behind a gallery image when the gallery calls performAction with that
 * image's index.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.content.Context;

import com.zenrilor.beautysalon.model.ShopActivity;
import com.zenrilor.beautysalon.ui.activity.GalleryItemListener;
import com.zenrilor.beautysalon.utils.ShareHelper;

import java.util.ArrayList;

public class ShopActivityImageOpener extends GalleryItemListener {
    private ArrayList<ShopActivity> shopActivities;

    @Override
    public void performAction(Context context, int position) {
        // setShopActivities must be called first. The list is built in the same order as the image
        // URLs, so the indexes match.
        ShareHelper.shareShop(context, shopActivities.get(position));
    }

    public void setShopActivities(ArrayList<ShopActivity> shopActivities) {
        this.shopActivities = shopActivities;
    }
}
