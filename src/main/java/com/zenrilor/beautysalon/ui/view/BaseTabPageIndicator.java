/*
 * A horizontally scrolling strip of tabs kept in step with a ViewPager. setViewPager makes this
 * view the pager's page-change listener and builds one tab per adapter page through the subclass's
 * createTabView. Tab clicks and page selections both end in setCurrentItem, which marks one tab
 * selected, moves the pager and posts a scroll that brings that tab into view. Subclasses also
 * receive a maximum tab width worked out in onMeasure, and page events are passed on to an
 * optional outer listener.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.viewpagerindicator.PageIndicator;

public abstract class BaseTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Used in place of a null page title, so createTabView never receives null.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * The pending scroll is kept so it can be cancelled on detach or when a newer scroll replaces
     * it, and posted again on attach.
     */
    Runnable scrollRunnable;
    
    /**
     * One listener instance is shared by every tab.
     */
    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    private final LinearLayout tabLayout;
    private int maxTabWidth;
    private int selectedIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;
    
    OnTabReselectedListener tabReselectedListener;
    ViewPager viewPager;

    public BaseTabPageIndicator(Context context) {
        this(context, null);
    }

    public BaseTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the strip fill its viewport so that the weighted tabs stretch
        // across it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // With 1000px available, three or more tabs get a maximum of 400px each and two tabs get
        // 500px; a single tab, no tabs or an unspecified width give -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        setMaxTabWidth(maxTabWidth);

        // The width before measuring is kept so a change can be detected after super.onMeasure.
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if the width changed.
            setCurrentItem(selectedIndex);
        }
    }

    protected abstract void setMaxTabWidth(int maxTabWidth);

    /**
     * Cancelling the earlier runnable means only the latest requested scroll runs; an index with
     * no child passes a null view on.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = tabLayout.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToTabRunnable(this, tabView);
        post(scrollRunnable);
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pending scroll was removed on detach, so it is posted again here; scrollRunnable is
        // never cleared, so each attach scrolls to the most recently requested tab again.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting through setCurrentItem also sets the pager to the page it already shows.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }
    
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; a different earlier pager has its listener
        // cleared so it stops driving this strip.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        // This check comes after the old pager's listener is cleared but before the new pager is
        // stored or listened to.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This replaces any page-change listener the pager already had; outer code must use
        // setOnPageChangeListener on this view instead.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch; this needs a bound pager, since a null viewPager throws
        // on the next line.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            final View tabView = createTabView(i, title);
            tabView.setOnClickListener(tabClickListener);
            // A width of 0 with weight 1 splits the available width equally between all tabs.
            tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // A stale index is clamped, so index 5 with 3 tabs becomes 2; with no tabs it becomes -1,
        // and no tab is marked selected.
        if (selectedIndex >= tabCount) {
            selectedIndex = tabCount - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }
    
    protected abstract View createTabView(int index, final CharSequence text);
    
    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // When the pager is already bound, setViewPager returns at once, yet the initial position
        // is still applied here.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }
    
    /**
     * The index is stored and passed to the pager without a range check; exactly the tab at that
     * index, if any, is selected and scrolled to.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }
    
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outer listener is kept, and a later call replaces it.
        pageChangeListener = listener;
    }

    
}
