/*
 * Tab strip that gives every instance one fixed look: white background, thin dividers and
 * underline, an indicator as wide as each title, equal-width tabs and orange selected text.
 */
package org.renberix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldevik.bp.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MySlidingTabLayout extends SlidingTabLayout {

	public MySlidingTabLayout(Context context) {
		this(context, null);
	}

	public MySlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs after the superclass constructor, so these settings replace whatever values were
		// applied there.
		initTabStyle();
	}

	private void initTabStyle() {

		setBackgroundResource(R.color.modelFloorWhite);
		setDividerColor(resolveColor(R.color.bgSplitLine_0xefefef));
		setDividerPadding(30);
		setDividerWidth(1);
		setIndicatorColor(resolveColor(R.color.colorOrange));
		setIndicatorWidthEqualTitle(true);

		setTabSpaceEqual(true);
		setTextSelectColor(resolveColor(R.color.txtOrange));
		setTextsize(14.5f);
		setTextUnselectColor(resolveColor(R.color.txtCommon));
		setUnderlineColor(resolveColor(R.color.bgSplitLine_0xefefef));
		setUnderlineHeight(0.5f);
	}

	/**
	 * Turns a color resource id into a color value, because the setters above take colors rather
	 * than resource ids.
	 */
	private int resolveColor(int  colorRes){
		return getContext().getResources().getColor(colorRes);
	}

	private int getDimensionPixel(int dimensPx){
		return getResources().getDimensionPixelOffset(dimensPx);
	}
}
