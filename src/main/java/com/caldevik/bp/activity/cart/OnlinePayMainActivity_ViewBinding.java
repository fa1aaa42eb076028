/*
 * Connects OnlinePayMainActivity to its inflated layout. The constructor finds each required view
 * in source, casts it and stores it in the activity's fields. It also wires the three payment rows
 * and the confirm button to target.onClick through DebouncingOnClickListener. unbind reverses this
 * by nulling the activity's fields, removing the click listeners and dropping the target. The
 * constructor must run after the layout is inflated, which ButterKnife.bind in the activity's
 * getContentView ensures.
 */
package com.caldevik.bp.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

public class OnlinePayMainActivity_ViewBinding<T extends OnlinePayMainActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * Click-only views are kept here so unbind can remove their listeners.
     */
    private View rlWxView;
    private View rlAliView;
    private View rlJdView;
    private View btnSureView;

    @UiThread
    public OnlinePayMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // mismatched layout fails at bind time.
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.imgWxCheck = Utils.findRequiredViewAsType(source, R.id.imgWxCheck, "field 'imgWxCheck'", ImageView.class);
        target.imgAlipayCheck = Utils.findRequiredViewAsType(source, R.id.imgAlipayCheck, "field 'imgAlipayCheck'", ImageView.class);
        target.imgJdCheck = Utils.findRequiredViewAsType(source, R.id.imgJdCheck, "field 'imgJdCheck'", ImageView.class);
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);

        // rlWx is both a field and a click target, so it is looked up once and then cast for the
        // field.
        View rlWx = Utils.findRequiredView(source, R.id.rlWx, "field 'rlWx' and method 'onClick'");
        target.rlWx = Utils.castView(rlWx, R.id.rlWx, "field 'rlWx'", RelativeLayout.class);
        rlWxView = rlWx;
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one
        // before handing the view to onClick.
        rlWx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View rlAli = Utils.findRequiredView(source, R.id.rlAli, "method 'onClick'");
        rlAliView = rlAli;
        rlAli.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View rlJd = Utils.findRequiredView(source, R.id.rlJd, "method 'onClick'");
        rlJdView = rlJd;
        rlJd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View btnSure = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
        btnSureView = btnSure;
        btnSure.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTotalPrice = null;
        target.imgWxCheck = null;
        target.imgAlipayCheck = null;
        target.imgJdCheck = null;
        target.swipeLoad = null;
        target.rlWx = null;

        // Listeners are removed as the references are dropped, so these views stop calling into
        // the activity.
        rlWxView.setOnClickListener(null);
        rlWxView = null;
        rlAliView.setOnClickListener(null);
        rlAliView = null;
        rlJdView.setOnClickListener(null);
        rlJdView = null;
        btnSureView.setOnClickListener(null);
        btnSureView = null;

        this.target = null;
    }
}
