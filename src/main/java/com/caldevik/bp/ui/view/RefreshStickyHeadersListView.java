/*
 * Inflates one layout with top and bottom FrameLayouts, a StickyListHeadersListView and a
 * MySwipeToLoadLayout, binds all four, and exposes them through getters for callers to fill and
 * configure. Every constructor ends in the three-argument one, so the layout is inflated and bound
 * once per instance, whether the view is built from code or from XML.
 */
package com.caldevik.bp.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.StickyListHeadersListView;

public class RefreshStickyHeadersListView extends FrameLayout {
    @BindView(R.id.flTopLayout)
    FrameLayout flTopLayout;
    @BindView(R.id.slhContent)
    StickyListHeadersListView slhContent;
    @BindView(R.id.flBottomLayout)
    FrameLayout flBottomLayout;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    public RefreshStickyHeadersListView(@NonNull Context context) {
        this(context, null);
    }


    public RefreshStickyHeadersListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshStickyHeadersListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.common_refresh_sticky_list_headers_list_view, null);
        // Assigns the four fields; the getters return what this set, and null once the bindings
        // are cleared.
        ButterKnife.bind(this, view);
        // Leaves the inflated layout as the only child at construction.
        removeAllViews();
        addView(view);
    }

    public FrameLayout getFlBottomLayout() {
        return flBottomLayout;
    }

    public FrameLayout getFlTopLayout() {
        return flTopLayout;
    }

    public StickyListHeadersListView getSlhContent() {
        return slhContent;
    }

    public MySwipeToLoadLayout getSwipeLoad() {
        return swipeLoad;
    }
}
