/*
 * A focusable full-screen PopupWindow whose content is a ViewPager of zoomable photo views, one
 * per URL in images. setImages swaps the list, refreshes the adapter and jumps to a page. The
 * adapter builds each page on demand and loads its picture through ImageLoader. Page changes go to
 * an optional listener.
 */
package com.caldevik.bp.utils.largeImage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caldevik.bp.utils.ImageLoader;

import org.renberix.view.MyPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures on black to page through and zoom; a tap closes it. The page turned to is
 * reported, so the page below can follow.
 */
public class ShowLargeImagePopup extends PopupWindow {
    private final ViewPager viewPager;
    /**
     * setImages replaces the whole list, and the adapter reads this field each time, so it works
     * on the latest list.
     */
    private List<String> images = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;

    public ShowLargeImagePopup(Context context) {
        // Passing true makes the popup focusable, so it takes key events such as back.
        super(new ViewPager(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        viewPager = (ViewPager) getContentView();
        setBackgroundDrawable(new ColorDrawable(0xff000000));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the photo view itself, since instantiateItem returns
                // it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MyPhotoView photoView = new MyPhotoView(container.getContext());
                photoView.enable();
                ImageLoader.load(images.get(position)).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is optional; without one, page turns are not reported.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setImages(List<String> images, int position) {
        this.images = images == null ? new ArrayList<String>() : images;
        viewPager.getAdapter().notifyDataSetChanged();
        // Notifying first gives the pager the new count before it moves, and false jumps there
        // without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
