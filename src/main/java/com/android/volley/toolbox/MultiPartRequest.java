/*
 * Supplies the parts of a multipart body, keyed by part name: files in one map, plain strings in
 * the other.
 */
package com.android.volley.toolbox;

import java.io.File;
import java.util.Map;

/**
 * A request that MultiPartStack sends as a multipart body: file parts and string parts.
 */
public interface MultiPartRequest {

	Map<String, File> getFileUploads();

	Map<String, String> getStringUploads();
}
