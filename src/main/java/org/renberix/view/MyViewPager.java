/*
 * LazyViewPager subclass whose touch paging can be turned off with setNoScroll; the other
 * overrides only delegate.
 */
package org.renberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends LazyViewPager {
	private boolean noScroll = false;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Asks for one page on each side of the current one to be kept off screen.
		setOffscreenPageLimit(1);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// With noScroll set, touches are neither consumed nor intercepted, so swipes do nothing
		// while children still receive events.
		if (this.noScroll)
			return false;
		else
			return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (this.noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}

	/**
	 * Not gated by noScroll, so code can still change pages while swiping is off.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}


}
