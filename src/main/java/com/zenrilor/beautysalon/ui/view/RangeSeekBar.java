package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenrilor.beautysalon.R;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 *
 * @param <T> The Number type of the range values.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Fully opaque, with RGB components 51, 181 and 229.
     */
    public static final int accentColor = Color.argb(255, 51, 181, 229);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private Thumb activeThumb = null;
    private boolean notifyWhileDragging = true;
    private RangeSeekBarListener<T> listener;
    /**
     * Replaced on every ACTION_DOWN before it is read.
     */
    private int activePointerId = 255;

    private T absoluteMinValue = null;
    private T absoluteMaxValue = null;
    private double rangeMin = 0d;
    private double rangeMax = 1d;

    private int touchSlop;
    private boolean dragging;
    private float lastTouchX;

    private NumberType numberType = NumberType.INTEGER;

    public final boolean customDraw;
    public final int primaryColor;
    public final int leftColor;
    public final int centerColor;
    public final int rightColor;

    private final Bitmap normalThumbBitmap;
    private final Bitmap pressedThumbBitmap;
    private final float thumbWidth;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    private final float lineHalfHeight;
    private final float padding;

    public RangeSeekBar(Context context) {
        super(context);
        customDraw = false;
        primaryColor = getResources().getColor(R.color.app_main);
        leftColor = customDraw ? 0 : 0;
        centerColor = customDraw ? 0 : 0;
        rightColor = customDraw ? 0 : 0;
        normalThumbBitmap = loadBitmap(R.drawable.seekbar_btn_normal);
        pressedThumbBitmap = loadBitmap(R.drawable.seekbar_btn_pressed);
        thumbWidth = normalThumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * normalThumbBitmap.getHeight();
        // Example: a 40 px tall thumb gives thumbHalfHeight 20 and a track 6 px tall.
        lineHalfHeight = .3f * thumbHalfHeight;
        // The track is inset by half a thumb on each side, so a thumb at 0 or 1 is drawn fully
        // inside the view.
        padding = thumbHalfWidth;

    }

    public RangeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        customDraw = false;
        primaryColor = getResources().getColor(R.color.app_main);
        leftColor = customDraw ? 0 : 0;
        centerColor = customDraw ? 0 : 0;
        rightColor = customDraw ? 0 : 0;
        normalThumbBitmap = loadBitmap(R.drawable.seekbar_btn_normal);
        pressedThumbBitmap = loadBitmap(R.drawable.seekbar_btn_pressed);
        thumbWidth = normalThumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * normalThumbBitmap.getHeight();
        lineHalfHeight = .3f * thumbHalfHeight;
        padding = thumbHalfWidth;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarListener<T> listener) {
        this.listener = listener;
    }

    private Bitmap loadBitmap(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // The drawable needs a positive intrinsic width and height, because createBitmap rejects
        // zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Should the widget notify the listener callback while the user is still dragging a thumb? Default is true.
     *
     * @param flag
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Returns the absolute minimum value of the range that has been set.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Returns the absolute maximum value of the range that has been set.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        return valueAt(normalizedMin);
    }

    /**
     * Sets the currently selected minimum value. The widget will be
     * invalidated and redrawn.
     *
     * @param value The Number value to set the minimum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(toNormalized(value));
        }
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return valueAt(normalizedMax);
    }

    /**
     * Sets the currently selected maximum value. The widget will be
     * invalidated and redrawn.
     *
     * @param value The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(toNormalized(value));
        }
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                lastTouchX = event.getX(pointerIndex);
                activeThumb = pickThumb(lastTouchX);
                if (activeThumb == null) {
                    // A touch that misses both thumbs is left to ImageView and starts no drag.
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();
                startDragging();
                updateFromTouch(event);


                // Keeps a scrolling parent from taking over the gesture while a thumb is held.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeThumb != null) {
                    if (dragging) {
                        updateFromTouch(event);
                    } else {
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);
                        // Dragging starts only once the finger has moved more than touchSlop
                        // pixels from the down position.
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            updateFromTouch(event);
                            disallowParentIntercept();
                        }
                    }
                    // Only trigger Callbacks if user wants to be notified of changes that occur while the user is
                    // still dragging a thumb.
                    if (notifyWhileDragging && listener != null) {
                        listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateFromTouch(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // A tap with no drag still moves the active thumb to the tap position. With no
                    // active thumb, updateFromTouch changes nothing.
                    startDragging();
                    updateFromTouch(event);
                    stopDragging();
                }

                activeThumb = null;
                invalidate();

                if (listener != null) {
                    listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                invalidate();
                break;
            // A cancel stops the drag without notifying the listener, so the last reported values
            // stand.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
        }

        return true;
    }

    private final void onPointerUp(MotionEvent ev) {
        // Index of the pointer that went up, taken from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private final void updateFromTouch(MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        final float x = ev.getX(pointerIndex);

        if (Thumb.MIN.equals(activeThumb)) {
            setNormalizedMinValue(pixelToNormalized(x));
        } else if (Thumb.MAX.equals(activeThumb)) {
            setNormalizedMaxValue(pixelToNormalized(x));
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    /**
     * Ensures correct size of widget.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint, 200 px is used. The height is the thumb bitmap's height,
        // shrunk only if the parent allows less.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = normalThumbBitmap.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Draws the widget on the given canvas.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if (!customDraw) {
            // The whole track is drawn in gray first, then the part between the two thumbs is
            // drawn in primaryColor over it.
            RectF rect = new RectF(padding, .5f * (getHeight() - lineHalfHeight), getWidth() - padding, .5f
                    * (getHeight() + lineHalfHeight));
            paint.setColor(Color.GRAY);
            canvas.drawRect(rect, paint);
            rect.left = normalizedToPixel(normalizedMin);
            rect.right = normalizedToPixel(normalizedMax);
            paint.setColor(primaryColor);
            canvas.drawRect(rect, paint);


        } else {
            RectF rect = new RectF(padding, .5f * (getHeight() - lineHalfHeight), normalizedToPixel(normalizedMin), .5f
                    * (getHeight() + lineHalfHeight));
            paint.setColor(leftColor);
            canvas.drawRect(rect, paint);

            rect = new RectF(padding, .5f * (getHeight() - lineHalfHeight), getWidth() - padding, .5f
                    * (getHeight() + lineHalfHeight));
            rect.left = normalizedToPixel(normalizedMin);
            rect.right = normalizedToPixel(normalizedMax);
            paint.setColor(centerColor);
            canvas.drawRect(rect, paint);

            rect = new RectF(normalizedToPixel(normalizedMax), .5f * (getHeight() - lineHalfHeight), getWidth() - padding, .5f
                    * (getHeight() + lineHalfHeight));
            paint.setColor(rightColor);
            canvas.drawRect(rect, paint);
        }

        // The pressed bitmap is used only for the thumb being touched.
        drawThumb(normalizedToPixel(normalizedMin), Thumb.MIN.equals(activeThumb), canvas);
        drawThumb(normalizedToPixel(normalizedMax), Thumb.MAX.equals(activeThumb), canvas);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // Only the normalized thumb positions are saved. The range bounds and number type are not,
        // so the selection is stored as fractions of whatever range is set.
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable parcel) {
        // The cast holds because onSaveInstanceState always returns a Bundle.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    /**
     * Draws thumb bitmap.
     *
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed     Is the thumb currently in "pressed" state?
     * @param canvas      The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        Bitmap thumb = pressed ? pressedThumbBitmap : normalThumbBitmap;
        canvas.drawBitmap(thumb, screenCoord - thumbHalfWidth, .5f * getHeight() - thumbHalfHeight, paint);
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     */
    private Thumb pickThumb(float x) {
        Thumb result = null;
        boolean selectedMin = isThumbHit(x, normalizedMin);
        boolean selectedMax = isThumbHit(x, normalizedMax);
        if (selectedMin && selectedMax) {
            // When both thumbs overlap in the right half, the min thumb is taken so it can be
            // pulled left. In the left half the max thumb is taken so it can be pulled right.
            if (x / getWidth() > 0.5f) {
                result = Thumb.MIN;
            } else {
                result = Thumb.MAX;
            }
        } else if (selectedMin) {
            result = Thumb.MIN;
        } else if (selectedMax) {
            result = Thumb.MAX;
        }

        return result;
    }

    private boolean isThumbHit(float x, double normalized) {
        // A hit is any x within half a thumb width of the thumb's center.
        return Math.abs(x - normalizedToPixel(normalized)) <= thumbHalfWidth;
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {
        // The min thumb is clamped to [0, normalizedMax], so the thumbs never cross. Example: with
        // max at 0.4, a value of 0.7 gives 0.4.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // The max thumb is clamped to [normalizedMin, 1].
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Sets the given min and max range bounds.
     *
     * @param min The minimum range value.
     * @param max The maximum range value.
     */
    public void setRange(T min, T max) {
        // Neither bound may be null. The normalized thumb positions are kept, so the selected
        // values move in proportion to the new range.
        absoluteMinValue = min;
        absoluteMaxValue = max;
        rangeMin = min.doubleValue();
        rangeMax = max.doubleValue();
        numberType = NumberType.of(min);
    }

    private T valueAt(final double normalized) {
        // Example: with a range of 10 to 110, the value at 0.25 is 10 + 100 × 0.25 = 35 before
        // type conversion.
        return (T) numberType.toNumber(rangeMin + (rangeMax - rangeMin) * normalized);
    }

    private double toNormalized(final T value) {
        // Reverse of valueAt: 35 in 10 to 110 gives 0.25. An empty range maps to 0.
        return 0 != rangeMax - rangeMin ? (value.doubleValue() - rangeMin) / (rangeMax - rangeMin) : 0d;
    }

    private float normalizedToPixel(final double normalized) {
        // Example: width 300 and padding 20 put 0.5 at 20 + 260 × 0.5 = 150 px.
        return (float) (padding + (getWidth() - 2f * padding) * normalized);
    }

    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();
        // A view no wider than both paddings gives 0, so nothing is divided by zero or a negative
        // width. The result is clamped to [0, 1].
        return width <= padding * 2 ? 0 : Math.min(1, Math.max(0, (screenCoord - padding) / (width - padding * 2)));
    }
}
