/*
 * Binds NumberView's minus, number and plus views by id and routes clicks on each to
 * NumberView.onClick, which tells them apart by view id. Clicks pass through ButterKnife's
 * DebouncingOnClickListener, which drops a click that follows another too quickly. The raw views
 * are kept in fields so that unbind can take the listeners off again.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class NumberView_ViewBinding<T extends NumberView> implements Unbinder {
    protected T target;
    private View minusView;
    private View numberView;
    private View addView;

    @UiThread
    public NumberView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first, so the same reference can be cast for the field, stored
        // for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.tvMinus, "field 'tvMinus' and method 'onClick'");
        target.tvMinus = Utils.castView(view, R.id.tvMinus, "field 'tvMinus'", TextView.class);
        minusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes on the clicked view, whose id selects the branch in onClick.
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvNumber, "field 'tvNumber' and method 'onClick'");
        target.tvNumber = Utils.castView(view, R.id.tvNumber, "field 'tvNumber'", EditText.class);
        numberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onClick'");
        target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Makes unbind single-use; a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMinus = null;
        target.tvNumber = null;
        target.tvAdd = null;

        // Removing the listeners keeps the views from calling into a target whose fields are now
        // null.
        minusView.setOnClickListener(null);
        minusView = null;
        numberView.setOnClickListener(null);
        numberView = null;
        addView.setOnClickListener(null);
        addView = null;

        this.target = null;
    }
}
