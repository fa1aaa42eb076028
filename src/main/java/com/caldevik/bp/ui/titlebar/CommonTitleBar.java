/*
 * Builds a title bar from one inflated layout with left, center and right slots and a background
 * container, whose fields ButterKnife fills during init. Callers fill a slot with a view, or with
 * a layout id that is inflated and handed to the view overload. Each fill clears the slot first,
 * so a slot holds one child at a time. The navigation and options-menu buttons are created on
 * first use and placed in the left and right slots, and setTitle puts a marquee title view in the
 * center. When a bound container is null the setters only log an error.
 */
package com.caldevik.bp.ui.titlebar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

/**
 * Description:公共titlebar，有设置左右选项，中间设置标题
 */
public class CommonTitleBar extends FrameLayout {
    private static final String TAG = "CommonTitleBar";
    @BindView(R.id.flTitleBarLeft)
    FrameLayout flTitleBarLeft;
    @BindView(R.id.flTitleBarCenter)
    LinearLayout flTitleBarCenter;
    @BindView(R.id.flTitleBarRight)
    FrameLayout flTitleBarRight;
    @BindView(R.id.rlTitleBar)
    RelativeLayout rlTitleBar;
    /**
     * Null until the first navigation call; after that, the same button receives every later icon
     * and listener.
     */
    ImageButton navigationButton;
    ImageButton optionsMenuButton;


    public CommonTitleBar(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated against this bar (not attached) so the layout keeps its app_bar_height.
        View view = android.view.LayoutInflater.from(getContext()).inflate(R.layout.common_title_bar, this, false);
        // Fills the four @BindView fields from the inflated tree; every setter below reads them.
        ButterKnife.bind(this, view);
        // Leaves the inflated layout as the bar's only child.
        removeAllViews();
        addView(view);
    }

    /**
     * 设置titleBar的背景色
     */
    public void setTitleBarColor(int color) {
        // A null container, as after the bindings are cleared, is logged rather than thrown, and
        // the color is dropped.
        if (rlTitleBar == null) {
            Log.e(TAG, "title bar is null");
        } else {
            rlTitleBar.setBackgroundColor(color);
        }
    }

    /**
     * 设置中间标题
     */
    public TextView setTitle(String title) {
        // Stays null if the center slot is missing, so callers must handle a null return.
        TextView tvTitle = null;
        if (flTitleBarCenter != null) {
            // Clears a custom center view or an earlier title, since setTitle and setCenterView
            // share this slot.
            flTitleBarCenter.removeAllViews();
            CommonTitleTextView titleTv = new CommonTitleTextView(getContext());
            tvTitle = titleTv.setTitle(title);
            flTitleBarCenter.addView(titleTv);
        }
        return tvTitle;
    }

    public View setLeftView(@LayoutRes int layout) {
        // Inflated with no parent and then placed; returning it lets the caller look up children
        // of the layout.
        View view = View.inflate(getContext(), layout, null);
        setLeftView(view);
        return view;
    }

    /**
     * 设置左边bar
     */
    public void setLeftView(View view) {
        if (flTitleBarLeft == null) {
            Log.e(TAG, "left view is null");
        } else {
            // Removing first keeps a single child; this also removes a navigation button that
            // ensureNavigationButton put here.
            flTitleBarLeft.removeAllViews();
            flTitleBarLeft.addView(view);
        }
    }

    public View setCenterView(@LayoutRes int layout) {
        View view = View.inflate(getContext(), layout, null);
        setCenterView(view);
        return view;
    }

    /**
     * 设置中间bar
     */
    public void setCenterView(View view) {
        if (flTitleBarCenter == null) {
            Log.e(TAG, "center view is null");
        } else {
            flTitleBarCenter.removeAllViews();
            flTitleBarCenter.addView(view);
        }
    }

    public View setRightView(@LayoutRes int layout) {
        View view = View.inflate(getContext(), layout, null);
        setRightView(view);
        return view;
    }

    /**
     * 设置右边bar
     */
    public void setRightView(View view) {
        if (flTitleBarRight == null) {
            Log.e(TAG, "right view is null");
        } else {
            flTitleBarRight.removeAllViews();
            flTitleBarRight.addView(view);
        }
    }

    /**
     * 设置左边导航按钮的图标
     */
    public ImageButton setNavigationIcon(@DrawableRes int resId) {
        ensureNavigationButton();
        navigationButton.setImageDrawable(getResources().getDrawable(resId));
        return navigationButton;
    }

    private void ensureNavigationButton() {
        // The button is built and added to the left slot only once; if setLeftView later replaces
        // it, these methods keep updating the removed button and do not add it back.
        if (navigationButton == null) {
            navigationButton = new ImageButton(getContext(), null,
                    R.attr.toolbarNavigationButtonStyle);
            // Makes the button at least as tall as app_bar_height, the height the inflated bar
            // keeps.
            navigationButton.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.app_bar_height));
            setLeftView(navigationButton);
        }
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavigationButton();
        navigationButton.setOnClickListener(listener);
    }

    public void setOptionsMenuIcon(@DrawableRes int resId) {
        ensureOptionsMenuButton();
        optionsMenuButton.setImageDrawable(getResources().getDrawable(resId));
    }

    public void setOptionsMenuOnClickListener(OnClickListener listener) {
        ensureOptionsMenuButton();
        optionsMenuButton.setOnClickListener(listener);
    }

    private void ensureOptionsMenuButton() {
        if (optionsMenuButton == null) {
            // Reuses the navigation button style and sets no minimum height; the same once-only
            // rule applies, with setRightView as the replacing call.
            optionsMenuButton = new ImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
            setRightView(optionsMenuButton);
        }
    }
}
