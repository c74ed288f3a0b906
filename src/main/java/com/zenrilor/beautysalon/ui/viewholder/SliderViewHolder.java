/*
 * Shows the home page's image slider as one row and hands the slider the category id of the bound
 * DisplayableAdGallery.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.displayable.DisplayableAdGallery;
import com.zenrilor.beautysalon.ui.view.CustomSliderLayout;

public class SliderViewHolder extends BaseViewHolder {
    public static int VIEW_TYPE = DisplayableAdGallery.class.hashCode();
    /**
     * This is the same span as the base value 12, the widest of the holders registered in the
     * factory.
     */
    public static int VIEW_COLUMN = 12;
    private CustomSliderLayout slider;

    public SliderViewHolder(View itemView) {
        super(itemView);
        slider = (CustomSliderLayout) itemView.findViewById(R.id.slider);
    }

    public static SliderViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new SliderViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.first_page_image_slider, parent, false);
    }

    @Override
    public void bind(Object object) {
        DisplayableAdGallery displayable = (DisplayableAdGallery) object;
        // Only the category id is taken from the displayable, and the slider receives it again on
        // every bind.
        slider.setSliderPosition(displayable.getCategoryId());
    }
}
