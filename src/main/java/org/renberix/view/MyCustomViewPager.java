/*
 * ViewPager whose swiping between pages can be switched off at runtime through setNoScroll;
 * swiping is allowed by default.
 */
package org.renberix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyCustomViewPager extends ViewPager {
	private boolean noScroll = false;

	public MyCustomViewPager(Context context) {
		super(context);
	}

	public MyCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Returning false here and in onInterceptTouchEvent means the pager neither consumes nor
		// intercepts touches, so children still get them while page swipes are ignored.
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {

		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}
}
