// Stand-in for Fresco's ImageRequestBuilder: only the resource-id source URI (res:///id) that SimpleDraweeView's stand-in shows.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private final Uri sourceUri;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(Uri.parse("res:///" + resId));
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
