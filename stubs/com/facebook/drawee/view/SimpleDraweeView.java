// Stand-in for Fresco's SimpleDraweeView: an ImageView that hands loading to Picasso (Fresco's native image pipeline does not load on the host JVM).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {
    private final Hierarchy hierarchy = new Hierarchy();
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        // Fresco's XML attributes, such as placeholder or rounding, are not read here; only the
        // ImageView attributes take effect.
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        if (uri != null && "res".equals(uri.getScheme())) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            Picasso.with(getContext()).load(uri).into(this);
        }
    }

    /** The image last asked for (the start prints it), null after reset. */
    public Uri getImageUri() {
        return uri;
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    public class Hierarchy {
        /** Drops the shown image (and any load in flight). */
        public void reset() {
            Picasso.with(getContext()).cancelRequest(SimpleDraweeView.this);
            uri = null;
            setImageDrawable(null);
        }
    }
}
