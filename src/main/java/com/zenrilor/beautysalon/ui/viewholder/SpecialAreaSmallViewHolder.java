/*
 * Shows a small special area tile and keeps its SpecialArea for SpecialAreaSmallClickListener.
 * bind reads the area from a DisplayableSpecialAreaSmall and loads its small image.
 * DividerItemDecoration draws strips beside this holder type too.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.SpecialArea;
import com.zenrilor.beautysalon.model.displayable.DisplayableSpecialAreaSmall;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class SpecialAreaSmallViewHolder extends BaseViewHolder {
    public static int VIEW_TYPE = DisplayableSpecialAreaSmall.class.hashCode();
    /**
     * This is half the base span of 12, so two small tiles fit where one big banner does.
     */
    public static int VIEW_COLUMN = 6;
    SpecialArea specialArea;
    private SimpleDraweeView image;

    public SpecialAreaSmallViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.special_area_image);
        itemView.setOnClickListener(new SpecialAreaSmallClickListener(this));
    }

    public static SpecialAreaSmallViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new SpecialAreaSmallViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_area_small_view, parent, false);
    }

    @Override
    public void bind(Object object) {
        specialArea = ((DisplayableSpecialAreaSmall) object).getSpecialArea();
        String url = specialArea.getSmallImageUrl();
        // The image is reset when the URL is missing, empty or the literal "null", so a rebound
        // tile drops its old image.
        if (url == null || url.isEmpty() || url.equals("null"))
            image.getHierarchy().reset();
        else {
            url = ImageUrlUtils.resolveImageUrl(url);
            image.setImageURI(Uri.parse(url));
        }
    }
}
