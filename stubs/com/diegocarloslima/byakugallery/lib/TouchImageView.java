// Stand-in for ByakuGallery's TouchImageView: an ImageView that pinch-zooms up to a maximum scale.
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private float maxScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private boolean pinching;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom here only scales the view about the pinch focus, so a zoomed image cannot
                // be dragged around, unlike ByakuGallery's view, which pans while zoomed.
                float scale = Math.max(1f, Math.min(maxScale, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // while zoomed, the pager must not take the drag
        getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        // a second finger makes the touch a pinch, no longer a tap
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinching = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && !pinching) {
            pinching = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
        }
        if (!pinching) {
            super.onTouchEvent(event);
        }
        return true;
    }
}
