/*
 * Fills the two view fields of a RelatedProductAdapter.ProductModelHolder from a row view, and
 * clears them on unbind. A missing view or one of the wrong type fails at bind time, with an error
 * that names the field.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class RelatedProductAdapter$ProductModelHolder_ViewBinding<T extends RelatedProductAdapter.ProductModelHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RelatedProductAdapter$ProductModelHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvProductModel = Utils.findRequiredViewAsType(source, R.id.tvProductModel, "field 'tvProductModel'", TextView.class);
        target.rlProductModel = Utils.findRequiredViewAsType(source, R.id.rlProductModel, "field 'rlProductModel'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvProductModel = null;
        target.rlProductModel = null;

        // Forgetting the target marks this binding as used.
        this.target = null;
    }
}
