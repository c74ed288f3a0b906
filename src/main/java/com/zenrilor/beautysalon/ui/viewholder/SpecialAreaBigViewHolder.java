/*
 * Shows a big special area banner as one row and keeps its SpecialArea for
 * SpecialAreaBigClickListener. bind takes the area from a DisplayableSpecialAreaBig and loads its
 * big image. DividerItemDecoration also checks for this holder type when it draws strips.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.SpecialArea;
import com.zenrilor.beautysalon.model.displayable.DisplayableSpecialAreaBig;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class SpecialAreaBigViewHolder extends BaseViewHolder {
    public static int VIEW_TYPE = DisplayableSpecialAreaBig.class.hashCode();
    /**
     * This is twice the span of SpecialAreaSmallViewHolder's 6, so one big banner takes the room
     * of two small tiles.
     */
    public static int VIEW_COLUMN = 12;
    SpecialArea specialArea;
    private SimpleDraweeView image;

    public SpecialAreaBigViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.special_area_image);
        itemView.setOnClickListener(new SpecialAreaBigClickListener(this));
    }

    public static SpecialAreaBigViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new SpecialAreaBigViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_area_big_view, parent, false);
    }

    @Override
    public void bind(Object object) {
        specialArea = ((DisplayableSpecialAreaBig) object).getSpecialArea();
        String url = specialArea.getBigImageUrl();
        // A missing, empty or literal "null" URL resets the image, so a rebound view does not show
        // the last banner.
        if (url == null || url.isEmpty() || url.equals("null"))
            image.getHierarchy().reset();
        else {
            url = ImageUrlUtils.resolveImageUrl(url);
            image.setImageURI(Uri.parse(url));
        }
    }
}
