/*
 * Binds the two views SearchProductListResultActivity reads: ButterKnife.bind in
 * getSecondExtraView runs the constructor, which looks up the RecyclerView and the swipe layout
 * and fails if either id is missing or has another type.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

public class SearchProductListResultActivity_ViewBinding<T extends SearchProductListResultActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchProductListResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rvProductList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvProductList'", RecyclerView.class);
        target.sProductList = Utils.findRequiredViewAsType(source, R.id.sRelatedProductList, "field 'sProductList'", MySwipeToLoadLayout.class);
    }

    /**
     * Clears both fields and the target; a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvProductList = null;
        target.sProductList = null;

        this.target = null;
    }
}
