/*
 * Shows one work's original image in a touch-zoomable view. newInstance stores the URL in the
 * fragment arguments, so it survives recreation. The view resolves that URL, loads it with
 * Picasso, and a tap on the image closes the activity.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public final class ZoomImageFragment extends Fragment {
    public static ZoomImageFragment newInstance(Employee.Work work) {
        ZoomImageFragment fragment = new ZoomImageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", work.getOriginalImageUrl());

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the item layout's root layout parameters are not applied.
        View result = inflater.inflate(R.layout.item_gallery_view, null);
        final TouchImageView iv = (TouchImageView) result.findViewById(R.id.gallery_view_pager_sample_item_image);
        // 8.0f is the largest zoom factor the view allows.
        iv.setMaxScale(8.0f);
        // Read from the arguments, so the fragment must be created through newInstance.
        String imageUrl = getArguments().getString("imageUrl");
        Picasso.with(getActivity())
                .load(ImageUrlUtils.resolveImageUrl(imageUrl))
                .into(iv);
        iv.setOnClickListener(new CloseOnClickListener(this));

        return result;
    }
}
