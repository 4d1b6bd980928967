package com.bc.smaths.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off. isTouch tells that the newest pager has been
 * touched; Advertisement stops its countdown on it.
 */
public class NonSwipeableViewPager extends ViewPager {

	public static boolean isTouch = false;
	private boolean enabled = false;

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		isTouch = false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		isTouch = true;
		return enabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		isTouch = true;
		return enabled && super.onTouchEvent(event);
	}
}
