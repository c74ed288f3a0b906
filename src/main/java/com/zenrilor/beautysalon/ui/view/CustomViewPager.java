/*
 * ViewPager whose touch paging can be switched off with setCanScroll; while it is off, both touch
 * hooks return false without calling the superclass.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager acts like a plain ViewPager until it is disabled.
     */
    private boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !canScroll ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves swipes with the child pages instead of the pager.
        return !canScroll ? false : super.onInterceptTouchEvent(ev);
    }

}
