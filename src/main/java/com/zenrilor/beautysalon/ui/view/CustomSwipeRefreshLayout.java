/*
 * Extends SwipeRefreshLayout to sort each touch gesture into horizontal or vertical, and to report
 * changes in vertical direction to a NavigationListener. dispatchTouchEvent sees every event first
 * and runs a small state machine in scrollDirection. onInterceptTouchEvent declines to intercept
 * once horizontal travel passes the touch slop, so sideways drags reach the children. The
 * intercepted flag it records suppresses direction callbacks while the refresh gesture owns the
 * touch. canChildScrollUp lets callers turn pull-to-refresh off, or base the check on one given
 * ListView.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 该类用于判断用户是否在上下滑动
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private NavigationListener scrollDirectionListener;

    /**
     * 0 is undecided, 1 horizontal, 2 vertical with no direction reported yet, 3 finger last
     * moving down (onNext sent), 4 finger last moving up (onPrevious sent); DOWN, UP and CANCEL
     * reset it to 0.
     */
    private int scrollDirection = 0;
    private float touchStartX;
    private float touchStartY;
    private float lastTouchY;
    /**
     * Pixel threshold from ViewConfiguration, scaled for screen density; it decides the gesture
     * axis and is also the minimum step between direction checks.
     */
    private int touchSlop;

    /**
     * Result of the last super.onInterceptTouchEvent call; while it is true, direction callbacks
     * are skipped.
     */
    private boolean intercepted = false;

    /**
     * When false, canChildScrollUp always answers true, so the refresh gesture never starts.
     */
    private boolean canRefresh = true;
    private ListView targetListView;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveChangeX = Math.abs(ev.getX() - touchStartX);
                // Returning false without calling super leaves a sideways drag with the child, and
                // intercepted keeps its previous value.
                if (moveChangeX > touchSlop) { return false; }
                break;
        }
        intercepted = super.onInterceptTouchEvent(ev);
        return intercepted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //记录当前位置
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                scrollDirection = 0;//开始时，上下滚动的状态为0
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first MOVE whose larger axis delta exceeds the slop decides the axis: with
                // slop 16, dx 20 and dy 5 gives 1, while dx 5 and dy 20 gives 2; equal deltas
                // above the slop count as horizontal.
                if (scrollDirection == 0) {//判断用户是否是在滑动
                    float moveChangeX = Math.abs(ev.getX() - touchStartX);
                    float moveChangeY = Math.abs(ev.getY() - touchStartY);

                    if (moveChangeY <= moveChangeX && moveChangeX > touchSlop) {
                        //左右滑动
                        scrollDirection = 1;
                    } else if (moveChangeY > moveChangeX && moveChangeY > touchSlop) {
                        //上下滚动
                        scrollDirection = 2;
                        // Baseline for the per-step deltas used by states 2 to 4.
                        lastTouchY = ev.getY();
                    }
                } else if (scrollDirection == 2 || scrollDirection == 3 || scrollDirection == 4) {
                    float currentY = ev.getY();
                    float deltaY = currentY - lastTouchY;
                    // Steps shorter than the slop do not move the baseline, so a slow drag builds
                    // up until it passes the slop.
                    if (Math.abs(deltaY) < touchSlop) {
                        break;
                    }
                    lastTouchY = currentY;
                    if (intercepted) {
                        break;
                    }

                    // A positive delta means the finger moved down the screen. The listener fires
                    // only when the direction changes: down 20px from state 2 sends onNext, more
                    // downward moves send nothing, and then up 20px sends onPrevious.
                    if (deltaY > 0) {
                        if (scrollDirection != 3) {
                            scrollDirection = 3;
                            if (scrollDirectionListener != null) {
                                scrollDirectionListener.onNext();
                            }
                        }
                    } else {
                        if (scrollDirection != 4) {
                            scrollDirection = 4;
                            if (scrollDirectionListener != null) {
                                scrollDirectionListener.onPrevious();
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollDirection = 0;//结束或取消时，上下滚动的状态为0
                intercepted = false;
                break;
        }

        // Every event still reaches the superclass, whatever the state.
        return super.dispatchTouchEvent(ev);
    }

    public NavigationListener getOnScrollDirectionChangedListener() {
        return this.scrollDirectionListener;
    }

    public void setOnScrollDirectionChangedListener(NavigationListener onDirectionChangedListener) {
        scrollDirectionListener = onDirectionChangedListener;
    }

    @Override
    public boolean canChildScrollUp() {
        // Answering true tells SwipeRefreshLayout that the child can still scroll up, which blocks
        // the refresh.
        if (!canRefresh) return true;

        if (targetListView != null) {
            return canListViewScrollUp(targetListView);
        }
        return super.canChildScrollUp();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setTargetListView(ListView targetListView) {
        this.targetListView = targetListView;
    }

    /**
     * On API 14 and later ViewCompat decides. On older versions an empty list gives false;
     * otherwise the list can scroll up unless adapter position 0 is first and its top sits at or
     * below the top padding.
     */
    private static boolean canListViewScrollUp(ListView listView) {
        boolean canListViewScrollUp = false;
        if (isAboveApi14()) {
            canListViewScrollUp = ViewCompat.canScrollVertically(listView, -1);
        } else if (listView.getChildCount() > 0) {
            boolean firstItemIsFirstChild = listView.getFirstVisiblePosition() == 0;
            boolean firstItemIsVisible = listView.getChildAt(0).getTop() >= listView.getPaddingTop();
            //noinspection SimplifiableIfStatement
            if (firstItemIsFirstChild && firstItemIsVisible) {
                canListViewScrollUp = false;
            } else {
                canListViewScrollUp = true;
            }
        }

        return canListViewScrollUp;
    }

    public static boolean isAboveApi14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
