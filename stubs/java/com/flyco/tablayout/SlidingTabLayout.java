/*
 * Builds one tab per pager page with a title and a hidden badge, recolours titles when a page is
 * selected and draws the underline, dividers and an indicator that slides from the current tab
 * toward the next by the pager's scroll offset.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SlidingTabLayout of the unserved library com.flyco.tablayout 2.1.x: a scrolling row
 * of tabs, one per page of the ViewPager (its adapter's getPageTitle), a tap selects the page, the
 * selected tab's title takes the select colour and an indicator under it follows the pager;
 * an underline along the bottom and dividers between tabs; showMsg puts a count badge on a tab.
 * Sizes given as float are in dp, the text size in sp.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    private float pageOffset;
    private int dividerColor = Color.LTGRAY, indicatorColor = Color.DKGRAY, underlineColor = Color.LTGRAY,
            textSelectColor = Color.BLACK, textUnselectColor = Color.GRAY;
    private float dividerPadding = dp(12), dividerWidth, underlineHeight, tabPadding = dp(20), indicatorHeight = dp(2),
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    private boolean indicatorWidthEqualTitle, tabSpaceEqual;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Nothing is read from attrs here, unlike the library, which takes its tl_ attributes from
        // XML; every setting starts at the field defaults.
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        // The library throws IllegalStateException when the pager or its adapter is null; here a
        // null adapter leaves the row without tabs.
        viewPager = pager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setSingleLine();
            tab.addView(title);
            TextView msg = new TextView(getContext());
            msg.setVisibility(GONE);
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(10);
            msg.setPadding((int) dp(4), 0, (int) dp(4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(8));
            msg.setBackground(badge);
            tab.addView(msg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0) {{ gravity = Gravity.TOP; }});
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab);
        }
        current = pager.getCurrentItem();
        updateTabs();
    }

    /** Shows num in a badge beside the title of the tab at position. */
    public void showMsg(int position, int num) {
        // The library moves a position past the end to the last tab and shows a plain dot for a
        // count of 0 or less; this stub ignores such a position and shows the number itself.
        if (position >= tabs.getChildCount()) return;
        TextView msg = (TextView) ((ViewGroup) tabs.getChildAt(position)).getChildAt(1);
        msg.setText(num > 99 ? "99+" : String.valueOf(num));
        msg.setVisibility(VISIBLE);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(float dp) {
        dividerPadding = dp(dp);
        invalidate();
    }

    public void setDividerWidth(float dp) {
        dividerWidth = dp(dp);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorWidthEqualTitle(boolean equal) {
        indicatorWidthEqualTitle = equal;
        invalidate();
    }

    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setTextsize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        updateTabs();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(float dp) {
        underlineHeight = dp(dp);
        invalidate();
    }

    public void setTabPadding(float dp) {
        tabPadding = dp(dp);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            tab.setLayoutParams(tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(i == current ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabs.getChildCount(), height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1 && dividerWidth > 0; i++) {
            float x = tabs.getChildAt(i).getRight();
            canvas.drawRect(x, dividerPadding, x + dividerWidth, height - dividerPadding, paint);
        }
        if (current >= count) return;
        float[] from = indicatorBounds(current), to = current + 1 < count ? indicatorBounds(current + 1) : from;
        paint.setColor(indicatorColor);
        canvas.drawRect(from[0] + (to[0] - from[0]) * pageOffset, height - indicatorHeight,
                from[1] + (to[1] - from[1]) * pageOffset, height, paint);
    }

    private float[] indicatorBounds(int position) {
        ViewGroup tab = (ViewGroup) tabs.getChildAt(position);
        View under = indicatorWidthEqualTitle ? tab.getChildAt(0) : tab;
        int left = indicatorWidthEqualTitle ? tab.getLeft() + under.getLeft() : tab.getLeft();
        return new float[]{left, left + under.getWidth()};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        pageOffset = positionOffset;
        View tab = tabs.getChildAt(position);
        if (tab != null) scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        pageOffset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
