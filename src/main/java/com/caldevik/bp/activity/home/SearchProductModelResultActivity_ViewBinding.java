/*
 * Wires SearchProductModelResultActivity's three views and its two buttons when ButterKnife.bind
 * runs in getSecondExtraView. The button views are kept in fields so that unbind can detach their
 * click listeners. Each listener is a DebouncingOnClickListener, which drops rapid repeat taps, so
 * a double tap does not open SearchNavigationActivity twice.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchProductModelResultActivity_ViewBinding<T extends SearchProductModelResultActivity> implements Unbinder {
    protected T target;

    private View btnRepeatView;
    private View btnOtherView;

    /**
     * Each lookup throws if its id is missing, so the layout must contain all five ids.
     */
    @UiThread
    public SearchProductModelResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rvProductModelList = Utils.findRequiredViewAsType(source, R.id.rvProductModelList, "field 'rvProductModelList'", RecyclerView.class);
        target.rlNoSearch = Utils.findRequiredViewAsType(source, R.id.rlNoSearch, "field 'rlNoSearch'", RelativeLayout.class);
        target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", TextView.class);

        btnRepeatView = Utils.findRequiredView(source, R.id.btnRepeat, "method 'btnRepeat'");
        btnRepeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnRepeat();
            }
        });

        btnOtherView = Utils.findRequiredView(source, R.id.btnOther, "method 'btnOther'");
        btnOtherView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnOther();
            }
        });
    }

    /**
     * Removes both listeners so the buttons stop calling into the activity, then clears every
     * field; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvProductModelList = null;
        target.rlNoSearch = null;
        target.txtTip = null;

        btnRepeatView.setOnClickListener(null);
        btnRepeatView = null;
        btnOtherView.setOnClickListener(null);
        btnOtherView = null;

        this.target = null;
    }
}
