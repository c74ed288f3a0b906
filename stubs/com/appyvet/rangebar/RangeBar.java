// Stand-in for MaterialRangeBar's RangeBar: a two-thumb slider over ticks; dragging moves the nearer thumb.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
    }

    public float getTickStart() {
        return tickStart;
    }

    public double getTickInterval() {
        return tickInterval;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No bounds check here: indices are stored as given, even past the last tick or with left
     * above right. MaterialRangeBar's RangeBar instead throws IllegalArgumentException when either
     * index falls outside the ticks.
     */
    public void setRangePinsByIndices(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, String.valueOf(tickStart + leftIndex * tickInterval),
                    String.valueOf(tickStart + rightIndex * tickInterval));
        }
    }

    private int lastIndex() {
        return Math.max(1, Math.round((tickEnd - tickStart) / tickInterval));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, r = getHeight() / 4f, w = getWidth() - 2 * r;
        canvas.drawLine(r, y, r + w, y, paint);
        canvas.drawCircle(r + w * leftIndex / lastIndex(), y, r, paint);
        canvas.drawCircle(r + w * rightIndex / lastIndex(), y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 4f;
        int index = Math.round((event.getX() - r) / (getWidth() - 2 * r) * lastIndex());
        index = Math.max(0, Math.min(lastIndex(), index));
        int left = leftIndex, right = rightIndex;
        if (Math.abs(index - leftIndex) <= Math.abs(index - rightIndex)) {
            left = Math.min(index, rightIndex);
        } else {
            right = Math.max(index, leftIndex);
        }
        if (left != leftIndex || right != rightIndex) {
            setRangePinsByIndices(left, right);
        }
        return true;
    }
}
