package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.StyleableIds;

/**
 * 简单样式的多选框View,不需要图标时使用
 */
public class SimpleCheckedTextView extends TextView implements Checkable {
    private int uncheckedBackgroundColor;
    private int checkedBackgroundColor;

    private boolean checked = false;

    public SimpleCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SimpleCheckedTextView);
        // Index 1 is the checked color and index 0 the unchecked color, as ordered in
        // StyleableIds. The default is opaque white.
        checkedBackgroundColor = a.getColor(1, Color.WHITE);
        uncheckedBackgroundColor = a.getColor(0, Color.WHITE);
        a.recycle();
    }

    public SimpleCheckedTextView(Context context) {
        this(context, null);
    }

    public SimpleCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Until setChecked is first called, the view shows its own initial colors, not the
        // unchecked ones.
        if (checked) {
            setTextColor(getResources().getColor(R.color.app_main));
            setBackgroundColor(checkedBackgroundColor);
        } else {
            setTextColor(Color.BLACK);
            setBackgroundColor(uncheckedBackgroundColor);
        }
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
