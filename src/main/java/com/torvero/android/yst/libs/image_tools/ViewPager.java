package com.torvero.android.yst.libs.image_tools;

import android.content.Context;
import android.util.AttributeSet;

/** Pager of the image viewer: its page listener is also told the page that was left. */
public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageChangeListener {
        void onPageSelected(int position, int prePosition);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            int current = getCurrentItem();

            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                listener.onPageSelected(position, pre);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
