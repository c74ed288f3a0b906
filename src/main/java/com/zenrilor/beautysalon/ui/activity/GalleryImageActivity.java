package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.zenrilor.beautysalon.R;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GalleryImageActivity extends SwipeBackActivity {
    TextView imageCountView;
    GalleryItemListener shareHelper;

    public static void start(Activity activity, ArrayList<String> imageUrls, int pos) {
        start(activity, imageUrls, pos, null);
    }

    /**
     * shareHelper travels in the intent as a Serializable. When it is null no extra is put, and
     * the share button stays hidden.
     */
    public static void start(Activity activity, ArrayList<String> imageUrls, int pos, GalleryItemListener shareHelper) {
        Intent intent = new Intent(activity, GalleryImageActivity.class);
        intent.putStringArrayListExtra("KEY_URL_LIST", imageUrls);
        intent.putExtra("KEY_POSITION", pos);
        if (shareHelper != null) {
            intent.putExtra("KEY_SHARE_HELPER", shareHelper);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("KEY_URL_LIST");
        int pos = getIntent().getIntExtra("KEY_POSITION", 0);
        if (getIntent().hasExtra("KEY_SHARE_HELPER")) {
            shareHelper = (GalleryItemListener) getIntent().getSerializableExtra("KEY_SHARE_HELPER");
        }
        // A missing or empty URL list closes the screen before any layout is set.
        if (imageUrls == null || imageUrls.size() == 0) {
            finish();
            return;
        }

        this.setContentView(R.layout.gallery_view_pager_activity);

        imageCountView = (TextView) findViewById(R.id.image_count);
        {
            if (imageUrls.size() <= 1) {
                imageCountView.setText("");
            } else {
                // The counter is 1-based: pos 2 of 7 URLs shows "3/7". A single image shows no
                // counter.
                imageCountView.setText(pos + 1 + "/" + imageUrls.size());
            }
        }

        final GalleryViewPager galleryViewPager = (GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery);
        galleryViewPager.setAdapter(new GalleryImagePagerAdapter(this, imageUrls));
        galleryViewPager.setCurrentItem(pos);
        galleryViewPager.setOffscreenPageLimit(1);
        galleryViewPager.setOnPageChangeListener(new GalleryImagePageListener(this, imageUrls));
        // The share action appears only when a helper was passed to start.
        if (shareHelper != null) {
            findViewById(R.id.action_share).setVisibility(View.VISIBLE);
            findViewById(R.id.action_share).setOnClickListener(new GalleryImageClickListener(this, galleryViewPager));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the entry animation, but only when finishing.
        if (isFinishing()) {
            this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }
}
