/*
 * Shows one gallery image in a subsampling zoom view. The URL is set through setImageUrl before
 * the fragment is shown, then resolved to a full URL and fetched with Picasso. The result goes to
 * GalleryImageLoadCallback, which places the bitmap. The URL is also saved in the instance state,
 * so a recreated fragment can load it again without setImageUrl.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.Logger;

public class GalleryImageFragment extends Fragment {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_in_gallery, container,
                false);

        // The saved value is used only when no URL was set directly, so a URL from setImageUrl
        // takes precedence.
        if (savedInstanceState != null && imageUrl == null
                && savedInstanceState.containsKey("url")) {
            imageUrl = savedInstanceState.getString("url");
        }

        final SubsamplingScaleImageView iv = (SubsamplingScaleImageView)
                view.findViewById(R.id.imageView);
        // With no URL the view stays empty and no request is made.
        if (imageUrl != null) {
            Logger.log("Load url: " + imageUrl);

            Picasso.with(getActivity())
                    .load(ImageUrlUtils.resolveImageUrl(imageUrl))
                    .into(new GalleryImageLoadCallback(this, iv));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getView() != null) {
            outState.putString("url", imageUrl);
        }
    }
}
