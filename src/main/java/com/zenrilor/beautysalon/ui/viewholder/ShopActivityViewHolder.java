/*
 * Binds a ShopActivity from the home list as a small, slightly tilted image. bindAt keeps the
 * whole list and the index for ShopActivityClickListener, then picks a tilt for the row. It then
 * loads the small picture, or clears the image when there is none.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.ShopActivity;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivityViewHolder extends BaseViewHolder {
    public static int VIEW_TYPE = ShopActivity.class.hashCode();
    public static int VIEW_COLUMN = 4;
    /**
     * The map is static, so tilts outlive any one holder or list, and a position keeps the same
     * angle across recycling and rebinding.
     */
    private static Map<Integer, Float> positionRotations = new HashMap<>();
    List<Object> items;
    int position;
    private SimpleDraweeView icon;

    public ShopActivityViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(android.R.id.icon);
        itemView.setOnClickListener(new ShopActivityClickListener(this));
    }

    public static ShopActivityViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new ShopActivityViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_activity_view, parent, false);
    }

    @Override
    public void bindAt(List items, int position) {
        this.items = items;
        this.position = position;
        // The tilt key comes from getPosition(), the position the holder reports.
        setRandomRotation(getPosition());
        ShopActivity shopActivity = (ShopActivity) items.get(position);
        String url = shopActivity.getPictureSmall();
        if (url == null || url.isEmpty() || url.equals("null"))
            icon.getHierarchy().reset();
        else {
            url = ImageUrlUtils.resolveImageUrl(url);
            icon.setImageURI(Uri.parse(url));
        }
    }

    private void setRandomRotation(int position) {
        Float rotation = positionRotations.get(position);
        if (rotation == null) {
            // Math.random() is in [0, 1), so the angle falls in [-10, 10) degrees. For example, a
            // draw of 0.8 gives (0.8 - 0.5) * 20 = 6 degrees.
            rotation = (float) (Math.random() - 0.5) * 20;
            positionRotations.put(position, rotation);
        }
        icon.setRotation(positionRotations.get(position));
    }
}
