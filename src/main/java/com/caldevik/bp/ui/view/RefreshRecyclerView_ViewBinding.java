/*
 * Assigns RefreshRecyclerView's list and swipe-to-load layout fields from the inflated tree and
 * clears them on unbind.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class RefreshRecyclerView_ViewBinding<T extends RefreshRecyclerView> implements Unbinder {
    protected T target;

    @UiThread
    public RefreshRecyclerView_ViewBinding(T target, View source) {
        this.target = target;

        // The list is found under the id swipe_target; a layout without it, or with a view of
        // another type there, fails here.
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeTarget = null;
        target.swipeLoad = null;

        this.target = null;
    }
}
