/*
 * Assigns RefreshStickyHeadersListView's four fields from the inflated tree by id and nulls them
 * on unbind; the view's getters reflect both states.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.StickyListHeadersListView;

public class RefreshStickyHeadersListView_ViewBinding<T extends RefreshStickyHeadersListView> implements Unbinder {
    protected T target;

    @UiThread
    public RefreshStickyHeadersListView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required and type-checked, so a missing id or a wrong widget class in the
        // layout stops binding with an exception.
        target.flTopLayout = Utils.findRequiredViewAsType(source, R.id.flTopLayout, "field 'flTopLayout'", FrameLayout.class);
        target.slhContent = Utils.findRequiredViewAsType(source, R.id.slhContent, "field 'slhContent'", StickyListHeadersListView.class);
        target.flBottomLayout = Utils.findRequiredViewAsType(source, R.id.flBottomLayout, "field 'flBottomLayout'", FrameLayout.class);
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flTopLayout = null;
        target.slhContent = null;
        target.flBottomLayout = null;
        target.swipeLoad = null;

        this.target = null;
    }
}
