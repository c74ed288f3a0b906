package com.zenrilor.beautysalon.net;

import com.android.volley.Response;
import com.android.volley.toolbox.MultiPartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * Gives the base class the owner's current maps each time it asks, not copies made at
 * construction. The file map may be null.
 */
class MultiPartUploadRequest extends MultiPartStringRequest {
    final MultiPartApiRequest owner;

    MultiPartUploadRequest(MultiPartApiRequest owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return owner.fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return owner.stringUploads;
    }
}
