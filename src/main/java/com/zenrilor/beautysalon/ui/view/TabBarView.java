package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义的TabBar
 */
public class TabBarView extends FrameLayout implements View.OnClickListener {
	private Context context;
	private ViewPager viewPager;
	private int selectedTab = 0;
	private int tabCount = 0;
	private int tabSpacing = 0;

	public TabBarView(Context context) {
		super(context);
		this.context = context;
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
    public TabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	this.context = context;
    }

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

    @Override
	public void onClick(View v) {
		// Views using this listener carry their page index as an Integer tag. Any other tag is
		// ignored.
		if (v.getTag() instanceof Integer) {
			viewPager.setCurrentItem((Integer) v.getTag());
		}
	}
}
