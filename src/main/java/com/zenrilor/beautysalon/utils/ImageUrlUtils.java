package com.zenrilor.beautysalon.utils;

import com.zenrilor.beautysalon.net.ApiConfig;

/**
 * Something to do with image URL
 *
 */
public class ImageUrlUtils {
	/**
	 * Assemble all image(relative) URL
	 *	add ApiConfig.BASE_URL when picture is relative URL
	 */
	public static String resolveImageUrl(String relativeURL) {
		// Null input and URLs starting with http, res: or file: (any case) come back unchanged.
		// Anything else gets ApiConfig.BASE_URL prepended.
		if (relativeURL != null) {
			// if picture is not embedded/local image, then load from server
			if (!relativeURL.toLowerCase().startsWith("http")
					&& !relativeURL.toLowerCase().startsWith("res:")
					&& !relativeURL.toLowerCase().startsWith("file:")) {

				Logger.log("Picture URL: " + ApiConfig.BASE_URL + relativeURL);
				return ApiConfig.BASE_URL + relativeURL;
			}
		}
		
		return relativeURL;
	}
}
