/*
 * Shows one image full screen in a zoomable view: the URL travels in the fragment arguments,
 * Picasso loads the resolved URL into the view, and a tap closes the hosting activity.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

/**
 * 点击查看大图
 */
public final class ImageViewerFragment extends Fragment {

    public static ImageViewerFragment newInstance(String url) {
        final ImageViewerFragment f = new ImageViewerFragment();
        final Bundle args = new Bundle();
        // Arguments survive fragment recreation, so onCreateView reads the URL back under this
        // same key.
        args.putString("imageUrl", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.item_gallery_view, null);
        final TouchImageView imageView = (TouchImageView) v.findViewById(R.id.gallery_view_pager_sample_item_image);
        // Caps pinch zoom at a scale factor of 8.
        imageView.setMaxScale(8f);
        String url = getArguments().getString("imageUrl");
        com.squareup.picasso.Picasso.with(getActivity()).load(ImageUrlUtils.resolveImageUrl(url)).into(imageView);
        // Any tap on the image finishes the activity, not just this fragment.
        imageView.setOnClickListener(new ImageViewerCloseListener(this));
        return v;
    }

}
