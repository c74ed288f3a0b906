/*
 * LinearLayout that forces its size to a ratio. The ratio and mode come from the
 * FixedAspectRatioView styleable: index 0 is a fraction with default 1.0, and index 1 is the mode
 * with default 0. onMeasure derives one side from the other, then measures the children against
 * exact specs of the result.
 */
package com.zenrilor.beautysalon.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenrilor.beautysalon.StyleableIds;

/***
 * Displays content in a specific aspect ratio
 */
public class FixedAspectRatioLinearLayout extends LinearLayout {

    /**
     * The one-argument constructor reads no attributes, so the ratio stays 0.0f there, and mode 0
     * then gives height 0.
     */
    private float aspectRatio;
    private int aspectMode;

    public FixedAspectRatioLinearLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixedAspectRatioLinearLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public FixedAspectRatioLinearLayout(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.FixedAspectRatioView);
        // With base and pbase both 1, a value of "75%" reads as 0.75.
        aspectRatio = typedArray.getFraction(0, 1, 1, 1.0f);
        aspectMode = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = originalWidth;
        int height = originalHeight;

        // Mode 0 sets height from width (width 400 at ratio 0.75 gives 300); mode 1 sets width
        // from height; any other mode keeps both spec sizes. The cast to int truncates the result.
        if (aspectMode == 0) {
            height = (int) (width * aspectRatio);
        } else if  (aspectMode == 1) {
            width = (int) (height * aspectRatio);
        }
        // The spec sizes are used whatever the spec mode. super.onMeasure then measures the
        // children with EXACTLY specs and sets the same dimensions again.
        setMeasuredDimension(width, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
