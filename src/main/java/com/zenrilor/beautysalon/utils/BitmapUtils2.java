package com.zenrilor.beautysalon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils2 {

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
