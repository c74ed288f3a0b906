/*
 * Bitmap helpers for avatars: crop to a centred circle, downscale to a side limit, and write to a
 * file as JPEG. Each helper returns either a new bitmap or the one passed in. None of them
 * recycles its input, so the caller still owns the source bitmap.
 */
package com.zenrilor.beautysalon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {

    /**
     * The avatar's display form: the centred square of the bitmap, cut to a circle.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        // This is the side of the largest centred square. An 800x600 photo gives 600.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so the square's corner lands at the output's origin. For 800x600
        // the image moves left by 100 and up by 0.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Pixels outside the circle stay transparent, which the ARGB_8888 output can hold.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Writes the bitmap as JPEG to path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality is 90. JPEG has no alpha channel, so the transparent corners of a circular
            // bitmap are not kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // Failures are only printed, so the caller gets no signal that the file was not
            // written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales so the longer side is at most maxSide; a bitmap already small enough is returned as
     * it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxSide && h <= maxSide) {
            return bitmap;
        }
        // Example: 800x600 with maxSide 500 gives a scale of 0.625, so the result is 500x375.
        float scale = (float) maxSide / Math.max(w, h);
        // Math.max(1, ...) stops a very thin side from rounding to 0, which createScaledBitmap
        // would reject.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
