/*
 * Binds ChildHolder's rcvChild field to the MyRecyclerView with id rcvChild in a child row view,
 * and unbind drops that reference again; ChildHolder's ButterKnife.bind call leads here.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class ExpSearchProductDrawerAdapter$ChildHolder_ViewBinding<T extends ExpSearchProductDrawerAdapter.ChildHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExpSearchProductDrawerAdapter$ChildHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rcvChild = Utils.findRequiredViewAsType(source, R.id.rcvChild, "field 'rcvChild'", MyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Nulling this.target last is what makes a second unbind throw here instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcvChild = null;

        this.target = null;
    }
}
