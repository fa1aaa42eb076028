/*
 * Assigns HotBrandView's title and list fields from the inflated tree by id and nulls them on
 * unbind.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class HotBrandView_ViewBinding<T extends HotBrandView> implements Unbinder {
    protected T target;

    @UiThread
    public HotBrandView_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups are required and type-checked, so a missing id or a view of another type
        // fails here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Makes unbind single-use: after the first call target is null and a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.rcvContent = null;

        this.target = null;
    }
}
