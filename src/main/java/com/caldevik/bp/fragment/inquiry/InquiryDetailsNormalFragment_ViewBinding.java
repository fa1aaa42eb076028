/*
 * Connects InquiryDetailsNormalFragment's view fields to views looked up in a source view, and
 * sends the buy button's clicks to the fragment's onClick. The constructor needs every listed id
 * to be present, because each lookup is required. unbind clears the fields and the click listener,
 * and it works once only: a second call throws IllegalStateException.
 */
package com.caldevik.bp.fragment.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyExpandableListView;

public class InquiryDetailsNormalFragment_ViewBinding<T extends InquiryDetailsNormalFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.btnGoBuy so that unbind can still detach the listener after that
     * field has been set to null.
     */
    private View buttonView;

    @UiThread
    public InquiryDetailsNormalFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup throws an exception naming the field when the id is missing or the
        // view has a different type.
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
        target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
        target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
        target.expList = Utils.findRequiredViewAsType(source, R.id.expList, "field 'expList'", MyExpandableListView.class);
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        target.tvProductTotal = Utils.findRequiredViewAsType(source, R.id.tvProductTotal, "field 'tvProductTotal'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        // The lookup and the cast are separate because the same view both fills the field and
        // receives the click listener.
        View view = Utils.findRequiredView(source, R.id.btnGoBuy, "field 'btnGoBuy' and method 'onClick'");
        target.btnGoBuy = Utils.castView(view, R.id.btnGoBuy, "field 'btnGoBuy'", Button.class);
        buttonView = view;
        // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOrderId = null;
        target.tvStatus = null;
        target.tvRemark = null;
        target.llRemark = null;
        target.imgCarIcon = null;
        target.tvCarInfo = null;
        target.expList = null;
        target.swipeLoad = null;
        target.llBottom = null;
        target.tvProductTotal = null;
        target.tvMoney = null;
        target.btnGoBuy = null;

        // The listener is removed through buttonView because target.btnGoBuy was set to null
        // above.
        buttonView.setOnClickListener(null);
        buttonView = null;

        this.target = null;
    }
}
