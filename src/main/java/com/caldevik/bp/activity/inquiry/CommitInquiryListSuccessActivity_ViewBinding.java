/*
 * Connects CommitInquiryListSuccessActivity to its layout. tvDesc becomes a field, while the left
 * and right buttons get only debounced listeners that pass the clicked view to target.onClick, so
 * the activity tells them apart by id. unbind clears tvDesc, removes both listeners and marks the
 * binding cleared; a second call throws.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommitInquiryListSuccessActivity_ViewBinding<T extends CommitInquiryListSuccessActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the button's listener; the activity has no field for it.
     */
    private View viewBtnLeft;

    private View viewBtnRight;

    @UiThread
    public CommitInquiryListSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // Throws IllegalStateException when btnLeft is missing from the layout, naming the method
        // that needs it.
        view = Utils.findRequiredView(source, R.id.btnLeft, "method 'onClick'");
        viewBtnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRight, "method 'onClick'");
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDesc = null;

        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;

        this.target = null;
    }
}
