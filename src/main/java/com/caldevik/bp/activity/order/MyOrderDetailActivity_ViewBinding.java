/*
 * Connects MyOrderDetailActivity's view fields and click handling to an inflated layout through
 * ButterKnife. The constructor looks up each view by id in source, casts it to the field's type
 * and stores it on target. Six of those views also get a DebouncingOnClickListener that forwards
 * every click to target.onClick, so that one method must tell the buttons apart by view id. The
 * clickable views are also kept in private fields so unbind can detach their listeners later.
 * unbind clears every field the constructor set and may run only once per binding.
 */
package com.caldevik.bp.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

/**
 * The type parameter lets a subclass of MyOrderDetailActivity be bound with the same field
 * assignments.
 */
public class MyOrderDetailActivity_ViewBinding<T extends MyOrderDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * released.
     */
    protected T target;

    /**
     * Holds the clickable rlProductList view only so unbind can remove its click listener; the
     * five view fields below follow the same pattern.
     */
    private View viewRlProductList;

    private View viewTvCancel;

    private View viewTvPay;

    private View viewTvLogistics;

    private View viewTvBuyAgain;

    private View viewTvSureTake;

    /**
     * Runs on the UI thread after the layout is inflated. Every lookup is required: a missing id
     * or a view of the wrong class makes the ButterKnife Utils calls throw IllegalStateException,
     * and the quoted description names the field in that message.
     */
    @UiThread
    public MyOrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view so one lookup result can be cast into the activity field,
        // saved for unbind and given a listener.
        View view;
        target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.imgOrderStatus, "field 'imgOrderStatus'", ImageView.class);
        target.rlOrderIsCancel = Utils.findRequiredViewAsType(source, R.id.rlOrderIsCancel, "field 'rlOrderIsCancel'", RelativeLayout.class);
        target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tvContactsName, "field 'tvContactsName'", TextView.class);
        target.tvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tvContactsPhone, "field 'tvContactsPhone'", TextView.class);
        target.tvContactsAddress = Utils.findRequiredViewAsType(source, R.id.tvContactsAddress, "field 'tvContactsAddress'", TextView.class);
        target.llContactsInfo = Utils.findRequiredViewAsType(source, R.id.llContactsInfo, "field 'llContactsInfo'", LinearLayout.class);
        target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
        // Lookup and cast are split so the uncast view can receive the listener; the description
        // names both the field and the onClick method for the error message.
        view = Utils.findRequiredView(source, R.id.rlProductList, "field 'rlProductList' and method 'onClick'");
        target.rlProductList = Utils.castView(view, R.id.rlProductList, "field 'rlProductList'", RelativeLayout.class);
        viewRlProductList = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
        // target.onClick once; the clicked view is passed through unchanged, letting the activity
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tvFreight, "field 'tvFreight'", TextView.class);
        target.tvVipDiscount = Utils.findRequiredViewAsType(source, R.id.tvVipDiscount, "field 'tvVipDiscount'", TextView.class);
        target.tvTruePayMoney = Utils.findRequiredViewAsType(source, R.id.tvTruePayMoney, "field 'tvTruePayMoney'", TextView.class);
        target.tvSoId = Utils.findRequiredViewAsType(source, R.id.tvSoId, "field 'tvSoId'", TextView.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
        target.tvAddOrderTime = Utils.findRequiredViewAsType(source, R.id.tvAddOrderTime, "field 'tvAddOrderTime'", TextView.class);
        // tvCancel, tvPay, tvLogistics, tvBuyAgain and tvSureTake repeat the lookup, cast, store
        // and listener steps used for rlProductList, and all of them end in target.onClick.
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
        viewTvPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogistics, "field 'tvLogistics' and method 'onClick'");
        target.tvLogistics = Utils.castView(view, R.id.tvLogistics, "field 'tvLogistics'", TextView.class);
        viewTvLogistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBuyAgain, "field 'tvBuyAgain' and method 'onClick'");
        target.tvBuyAgain = Utils.castView(view, R.id.tvBuyAgain, "field 'tvBuyAgain'", TextView.class);
        viewTvBuyAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSureTake, "field 'tvSureTake' and method 'onClick'");
        target.tvSureTake = Utils.castView(view, R.id.tvSureTake, "field 'tvSureTake'", TextView.class);
        viewTvSureTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountedPrice, "field 'tvDiscountedPrice'", TextView.class);
        target.rlBottomButton = Utils.findRequiredViewAsType(source, R.id.rlBottomButton, "field 'rlBottomButton'", RelativeLayout.class);
        target.tvFreeLessQuota = Utils.findRequiredViewAsType(source, R.id.tvFreeLessQuota, "field 'tvFreeLessQuota'", TextView.class);
        target.tvPayOnlineLessQuota = Utils.findRequiredViewAsType(source, R.id.tvPayOnlineLessQuota, "field 'tvPayOnlineLessQuota'", TextView.class);
        // rlPayOnlineLessQuota is fetched without a type check, so the activity receives it as a
        // plain View rather than a specific layout class.
        target.rlPayOnlineLessQuota = Utils.findRequiredView(source, R.id.rlPayOnlineLessQuota, "field 'rlPayOnlineLessQuota'");
        target.rlVipDiscount = Utils.findRequiredViewAsType(source, R.id.rlVipDiscount, "field 'rlVipDiscount'", RelativeLayout.class);
        target.rlFreeLessQuota = Utils.findRequiredViewAsType(source, R.id.rlFreeLessQuota, "field 'rlFreeLessQuota'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgOrderStatus = null;
        target.rlOrderIsCancel = null;
        target.tvContactsName = null;
        target.tvContactsPhone = null;
        target.tvContactsAddress = null;
        target.llContactsInfo = null;
        target.tvProductCount = null;
        target.rlProductList = null;
        target.tvAmount = null;
        target.tvFreight = null;
        target.tvVipDiscount = null;
        target.tvTruePayMoney = null;
        target.tvSoId = null;
        target.tvOrderId = null;
        target.tvPayment = null;
        target.tvAddOrderTime = null;
        target.tvCancel = null;
        target.tvPay = null;
        target.tvLogistics = null;
        target.tvBuyAgain = null;
        target.tvSureTake = null;
        target.tvDiscountedPrice = null;
        target.rlBottomButton = null;
        target.tvFreeLessQuota = null;
        target.tvPayOnlineLessQuota = null;
        target.rlPayOnlineLessQuota = null;
        target.rlVipDiscount = null;
        target.rlFreeLessQuota = null;

        // Each listener is removed before its view field is cleared. The anonymous listeners
        // capture target, so leaving them attached would keep the activity reachable from its
        // views.
        viewRlProductList.setOnClickListener(null);
        viewRlProductList = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewTvLogistics.setOnClickListener(null);
        viewTvLogistics = null;
        viewTvBuyAgain.setOnClickListener(null);
        viewTvBuyAgain = null;
        viewTvSureTake.setOnClickListener(null);
        viewTvSureTake = null;

        // Cleared last so the guard above rejects any later call.
        this.target = null;
    }
}
