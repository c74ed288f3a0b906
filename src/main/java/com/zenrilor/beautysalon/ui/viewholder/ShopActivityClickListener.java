/*
 * Opens the gallery when a shop activity cell is tapped. The gallery shows every ShopActivity in
 * the bound list and starts at the tapped one. It reads the owner's items and position, which
 * bindAt sets, and does nothing before the first bind or when the position is past the end of the
 * list.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.zenrilor.beautysalon.model.ShopActivity;
import com.zenrilor.beautysalon.ui.activity.GalleryImageActivity;

import java.util.ArrayList;

class ShopActivityClickListener implements View.OnClickListener {
    final ShopActivityViewHolder owner;

    ShopActivityClickListener(ShopActivityViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.items != null && owner.items.size() > owner.position) {
            ArrayList<String> imageUrls = new ArrayList<>();
            ArrayList<ShopActivity> shopActivities = new ArrayList<>();
            for (int i = 0; i < owner.items.size(); i++) {
                if (!(owner.items.get(i) instanceof ShopActivity))
                    continue;
                imageUrls.add(((ShopActivity) owner.items.get(i)).getPictureBig());
                shopActivities.add((ShopActivity) owner.items.get(i));
            }
            ShopActivityImageOpener shopActivityImageOpener = new ShopActivityImageOpener();
            shopActivityImageOpener.setShopActivities(shopActivities);
            // The gallery holds only the shop activities, so the index counts those alone.
            GalleryImageActivity.start((Activity) view.getContext(), imageUrls, shopActivities.indexOf(owner.items.get(owner.position)), shopActivityImageOpener);
        }
    }
}
