package com.zenrilor.beautysalon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.Assert;

public class BitmapUtils {
	/**
	 * Compress a bitmap to PNG bytes, optionally recycling it
	 */
	public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
		// The quality value is ignored for PNG, which is lossless.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycle only after compress has read the pixels. The caller must not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect; the bytes are already copied.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * An empty array gives null, but a null array is not accepted. Bytes that are not an image
	 * also decode to null.
	 */
	public static Bitmap decodeBitmapBytes(byte[] bitmapBytes) {
		return bitmapBytes.length != 0 ? BitmapFactory.decodeByteArray(
				bitmapBytes, 0, bitmapBytes.length) : null;
	}

	/**
	 * Scale a bitmap to the given size
	 * 
	 * @param bmp
	 *            Source bitmap
	 * @param bitmapHeight
	 *            Bitmap height
	 * @param bitmapWidth
	 *            Bitmap width
	 * @param crop
	 *            Must be false
	 * @return Scaled bitmap, or null on failure
	 */
	public static Bitmap extractThumbnail(Bitmap bmp, int bitmapHeight,
			int bitmapWidth, boolean crop) {
		// These asserts throw before the try, so a null or recycled bitmap, a non-positive size or
		// crop=true fails instead of returning null. Height comes before width here, while
		// createScaledBitmap takes width first.
		Assert.assertTrue((bmp != null) && (!bmp.isRecycled()) && (bitmapWidth > 0) && (bitmapHeight > 0));
		Assert.assertTrue(!crop);

		try {
			Logger.debug("SDK_Sample.Util", "extractThumbNail: round="
					+ bitmapWidth + "x" + bitmapHeight + ", crop=" + crop);

			Logger.info("SDK_Sample.Util", "bitmap required size="
					+ bitmapWidth + "x" + bitmapHeight + ", orig="
					+ bmp.getWidth() + "x" + bmp.getHeight());

			// Create a thumbnail
			if (bmp == null) {
				Logger.error("SDK_Sample.Util", "bitmap decode failed");

				return null;
			}

			Logger.info("SDK_Sample.Util", "bitmap decoded size="
					+ bmp.getWidth() + "x" + bmp.getHeight());
			return Bitmap.createScaledBitmap(bmp,
					bitmapWidth, bitmapHeight, true);
		} catch (OutOfMemoryError e) {
			Logger.error("SDK_Sample.Util",
					"decode bitmap failed: " + e.getMessage());

			return null;
		}
	}

	/**
	 * Calculate appropriate sample parameter, so that image won't cause OutOfMemory exception
	 */

	public static int calculateInSampleSize(

			BitmapFactory.Options options, int reqWidth, int reqHeight) {

		long totalPixels = reqWidth * reqHeight;

		final float totalReqPixelsCap = 680 * 1000;

		float sampleSize = 1;
		if (totalPixels > 0) {
			// Total pixels of targetting image
			totalPixels = totalPixels > totalReqPixelsCap ? (long) totalReqPixelsCap : totalPixels;

			// Total pixels of orginal image
			final long totalPixelsOfOriginal = options.outHeight * options.outWidth;
			sampleSize = (float) Math.sqrt((double) totalPixelsOfOriginal / totalPixels);
		}

		return sampleSize <= 1 ? 1 : (int) Math.ceil(sampleSize);

	}

	public static Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight) {

		Bitmap bm = null;

		// First decode with inJustDecodeBounds=true to check dimensions

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		bm = BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set

		options.inJustDecodeBounds = false;

		try {

			bm = BitmapFactory.decodeFile(filename, options);

		} catch (Throwable e) {

			e.printStackTrace();

		}

		return bm;

	}

	public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height,
									Matrix m, boolean filter) {
		Bitmap bmp = null;
		try {
			bmp = Bitmap.createBitmap(bitmap, x, y, width, height, m, filter);
		} catch (OutOfMemoryError e) {
			Logger.debug("Memory Usage", "Out of Memory Error when allocating bitmap: " + e.getLocalizedMessage());
		}
		if (bmp != null) {
			onBitmapCropped();
		}
		return bmp;
	}

	/**
	 * Called when a new bitmap is cropped.
	 */
	public static void onBitmapCropped() {
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static String fileToBase64(String imagePath) throws IOException {
		File file = new File(imagePath);
		FileInputStream in = new FileInputStream(file);
		byte[] bytes = new byte[(int) file.length()];
		in.read(bytes);
		in.close();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
