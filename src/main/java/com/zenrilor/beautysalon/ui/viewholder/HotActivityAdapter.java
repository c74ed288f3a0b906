/*
 * Feeds HotActivity items to the horizontal list of HotActivityListViewHolder and shows each one
 * as a logo image. Views are recycled: a view is inflated and given its width only once, and every
 * call rebinds the logo.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.HotActivity;
import com.zenrilor.beautysalon.utils.DensityUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.ScreenUtils;

class HotActivityAdapter extends ArrayAdapter<HotActivity> {
    final HotActivityListViewHolder owner;

    HotActivityAdapter(HotActivityListViewHolder owner, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.listView.getContext()).inflate(R.layout.item_hot_activity_view, null);
            // The width is set only when the view is inflated, because recycled views keep it.
            convertView.findViewById(android.R.id.icon).getLayoutParams().width = getItemWidth();
        }
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(android.R.id.icon);
        String url = getItem(position).getLogoUrl();
        // A missing, empty or literal "null" URL resets the image, so a recycled view does not
        // keep the previous logo.
        if (url == null || url.isEmpty() || url.equals("null"))
            icon.getHierarchy().reset();
        else {
            url = ImageUrlUtils.resolveImageUrl(url);
            icon.setImageURI(Uri.parse(url));
        }
        return convertView;
    }

    private int getItemWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int firstDisplayNumber = 3;
        // Each logo is a third of the screen width minus 16dp. On a 1080px screen where 16dp is
        // 48px, each logo is 360 - 48 = 312px wide, so about three show at once.
        return (screenWidth / firstDisplayNumber) - DensityUtils.dpToPx(getContext(), 16.0F);
    }
}
