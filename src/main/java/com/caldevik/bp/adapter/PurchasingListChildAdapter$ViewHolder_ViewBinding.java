/*
 * Connects every view field of a PurchasingListChildAdapter.ViewHolder to the matching child view
 * of a row, and clears them all again on unbind. The constructor looks each id up inside the
 * source view, and the field name string is only used in the error raised when a view is missing
 * or has the wrong type. Unbind nulls the same fields and forgets the target, so it can be called
 * once per binding.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.NumberView;

public class PurchasingListChildAdapter$ViewHolder_ViewBinding<T extends PurchasingListChildAdapter.ViewHolder> implements Unbinder {
    /**
     * Holder whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    protected T target;

    @UiThread
    public PurchasingListChildAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Plain View lookups need no cast; the AsType lookups below also check the view's class,
        // so a layout id pointing at the wrong widget fails here, when the row is bound, rather
        // than later.
        target.llChecked = Utils.findRequiredView(source, R.id.llChecked, "field 'llChecked'");
        target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
        target.topSplitGreen = Utils.findRequiredView(source, R.id.topSplitGreen, "field 'topSplitGreen'");
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
        target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
        target.bottomSplitGray = Utils.findRequiredView(source, R.id.bottomSplitGray, "field 'bottomSplitGray'");
        target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.llChecked = null;
        target.cbChecked = null;
        target.topSplitGreen = null;
        target.imgIcon = null;
        target.tvName = null;
        target.tvBrand = null;
        target.tvPrice = null;
        target.numberView = null;
        target.tvRemark = null;
        target.split = null;
        target.bottomSplitGray = null;
        target.tvMoneyMark = null;

        // Dropping the reference marks this binding as used up and stops it from holding on to the
        // holder.
        this.target = null;
    }
}
