/*
 * Lets the user drag and pinch-zoom the bitmap in ScalePhotoActivity's ImageView by editing the
 * view's image matrix. At each gesture start the view's matrix is copied into matrix. savedMatrix
 * is rebuilt from that copy on every move and applied to the view after each event. When fingers
 * lift, scale is pulled back into the activity's minScale to maxScale range, and translation is
 * pulled back against the frame bounds held in the activity's fields. Events are consumed without
 * effect until the activity has a bitmap and is initialized.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PhotoTouchListener implements View.OnTouchListener {
    final ScalePhotoActivity activity;

    public PhotoTouchListener(ScalePhotoActivity activity) {
        this.activity = activity;
        this.mode = NONE;
        this.savedMatrix = new Matrix();
        this.matrix = new Matrix();
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.matrixValues = new float[9];
    }

    private int mode;

    /**
     * savedMatrix is the working matrix shown after every event; matrix keeps the gesture's
     * starting state, so moves are applied to that state instead of accumulating.
     */
    Matrix savedMatrix;
    Matrix matrix;
    PointF startPoint;
    float oldDist;
    float newDist;
    PointF midPoint;
    /**
     * Reused for Matrix.getValues, so scale and translation are read without allocating per event.
     */
    float[] matrixValues;

    private static final int NONE = 0, MOVE = 1, ZOOM = 2;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.bitmap == null || !activity.initialized) {
            return true;
        }

        ImageView imageView = (ImageView) v;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageView.getImageMatrix());
                matrix.set(savedMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = MOVE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);

                // Zooming starts only when the fingers are more than 10 pixels apart, which also
                // keeps the later newDist / oldDist division away from tiny divisors.
                if (oldDist > 10) {
                    matrix.set(savedMatrix);
                    calculateMidPoint(midPoint, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // Example: a pinch ending at scale 0.5 with minScale 1 gets postScale(2) about
                    // the pinch midpoint, which lands exactly on 1. A scale above maxScale is
                    // divided down the same way.
                    savedMatrix.getValues(matrixValues);
                    if (matrixValues[Matrix.MSCALE_X] < activity.minScale) {
                        float scale = activity.minScale / matrixValues[Matrix.MSCALE_X];
                        savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    } else if (matrixValues[Matrix.MSCALE_X] > activity.maxScale) {
                        float scale = activity.maxScale / matrixValues[Matrix.MSCALE_X];
                        savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                mode = MOVE;
                // falls through: the translation is clamped as on a single-finger release
            case MotionEvent.ACTION_UP:
                if (mode == MOVE) {
                    // Values are read once, so all four checks below use the position from before
                    // any of these corrections.
                    savedMatrix.getValues(matrixValues);
                    // A positive X shift leaves a gap at the left; for example, MTRANS_X 30 gets
                    // postTranslate(-30).
                    if (matrixValues[Matrix.MTRANS_X] > 0) {
                        float lastTransX = -matrixValues[Matrix.MTRANS_X];
                        savedMatrix.postTranslate(lastTransX, 0.0F);
                    }
                    // Right edge: with frameWidth 1080, MTRANS_X -200, bitmapWidth 1000 and scale
                    // 1, 1080 + 200 = 1280 exceeds 1000, so the image moves right by 280.
                    if (activity.frameWidth - matrixValues[Matrix.MTRANS_X] > activity.bitmapWidth * matrixValues[Matrix.MSCALE_X]) {
                        float lastTransX = activity.frameWidth - matrixValues[Matrix.MTRANS_X] - activity.bitmapWidth * matrixValues[Matrix.MSCALE_X];
                        savedMatrix.postTranslate(lastTransX, 0.0F);
                    }
                    // The image's top may not sit below imageTop; for example, MTRANS_Y 150 with
                    // imageTop 100 moves it up by 50.
                    if (matrixValues[Matrix.MTRANS_Y] > activity.imageTop) {
                        float lastTransY = activity.imageTop - matrixValues[Matrix.MTRANS_Y];
                        savedMatrix.postTranslate(0.0F, lastTransY);
                    }
                    // When the bitmap's bottom edge sits more than lastTop above offsetY +
                    // frameHeight + initialOffsetY, it is moved down until that gap equals
                    // lastTop.
                    if (activity.offsetY + activity.frameHeight + activity.initialOffsetY - (activity.bitmapHeight * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]) > activity.lastTop) {
                        float lastTransY = activity.offsetY + activity.frameHeight + activity.initialOffsetY - (activity.bitmapHeight * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]) - activity.lastTop;
                        savedMatrix.postTranslate(0.0F, lastTransY);
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The offset is measured from startPoint and applied to the starting copy, so
                    // the image follows the finger without accumulated drift.
                    savedMatrix.set(matrix);
                    savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                } else if (mode == ZOOM) {
                    newDist = spacing(event);

                    if (newDist > 10) {
                        savedMatrix.set(matrix);

                        // For example, fingers that started 100 apart and are now 150 apart give
                        // scale 1.5 around the midpoint fixed at pointer-down.
                        float scale = newDist / oldDist;
                        savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        imageView.setImageMatrix(savedMatrix);
        return true;
    }

    /**
     * Distance between the first two pointers; it is only reached on pointer-down events or in
     * ZOOM mode, when at least two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point instead of allocating, so the midPoint field instance is reused.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
