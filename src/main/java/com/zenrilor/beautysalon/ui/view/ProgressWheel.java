/*
 * Draws a grey quarter-circle arc that moves 10 degrees each frame while spinning. It drives its
 * own animation by posting another invalidate from onDraw about every 16 ms. startSpinning and
 * stopSpinning only flip the flag and redraw, and stopping also resets the angle so the next run
 * starts at 0.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc turning around the centre while spinning, nothing drawn otherwise.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    private int angle = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        // The stroke is a tenth of the shorter side, but at least 2 px. For example, a 100x60 view
        // gets a 6 px stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // The stroke straddles the oval's edge, so insetting by a full stroke width keeps the arc
        // inside the padding.
        bounds.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        canvas.drawArc(bounds, angle, 90, false, paint);
        // The angle wraps at 360, so 350 becomes 0.
        angle = (angle + 10) % 360;
        // The loop stops by itself: once spinning is false, the early return skips this repost.
        postInvalidateDelayed(16);
    }
}
