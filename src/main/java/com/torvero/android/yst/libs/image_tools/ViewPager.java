/*
 * Extends the support-library pager in two ways. The adapter given to setAdapter is held back
 * until the view is attached or a page is set. setOnPageChangeListener wraps the listener so that
 * onPageSelected also gets the page that was left.
 */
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

    /**
     * Adapter waiting to be handed to the parent class; null once it has been taken or if none was
     * set.
     */
    private android.support.v4.view.PagerAdapter pending;

    /** The adapter is taken on at the first page move or on attach, so its data may be set after this call. */
    @Override
    public void setAdapter(android.support.v4.view.PagerAdapter adapter) {
        pending = adapter;
    }

    /**
     * Clearing the field after the handoff makes a repeat call a no-op until setAdapter is called
     * again.
     */
    private void takeAdapter() {
        if (pending != null) {
            super.setAdapter(pending);
            pending = null;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The parent pager must have the adapter before it is asked to move to an item.
        takeAdapter();
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        takeAdapter();
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            // Starts from the page that is current when the listener is added, and each selection
            // replaces it; moving from page 2 to page 3 reports (3, 2).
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
