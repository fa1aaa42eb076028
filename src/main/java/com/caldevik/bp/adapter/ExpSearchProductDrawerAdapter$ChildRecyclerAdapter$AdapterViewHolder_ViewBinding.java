/*
 * Looks up the text, small image and background views of one grid option row and stores them on
 * its AdapterViewHolder, so ChildRecyclerAdapter can style each option without repeated lookups;
 * unbind clears all three fields and marks the binding spent.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class ExpSearchProductDrawerAdapter$ChildRecyclerAdapter$AdapterViewHolder_ViewBinding<T extends ExpSearchProductDrawerAdapter.ChildRecyclerAdapter.AdapterViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExpSearchProductDrawerAdapter$ChildRecyclerAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with its quoted field description if the row layout lacks the id or
        // holds a view of another class.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.imgSmallImage = Utils.findRequiredViewAsType(source, R.id.imgSmallImage, "field 'imgSmallImage'", ImageView.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvText = null;
        target.imgSmallImage = null;
        target.rlBackground = null;

        this.target = null;
    }
}
