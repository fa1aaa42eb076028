/*
 * Connects InquiryDetailsOtherFragment's view fields (content recycler, reload button, swipe
 * layout and order header views) to views looked up in a source view. Clicks on the reload button
 * reach the fragment's onClick through a debouncing listener. unbind sets every field to null and
 * detaches the listener, and it throws if called a second time.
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

import org.renberix.view.MyRecyclerView;

public class InquiryDetailsOtherFragment_ViewBinding<T extends InquiryDetailsOtherFragment> implements Unbinder {
    protected T target;

    private View buttonView;

    @UiThread
    public InquiryDetailsOtherFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type throws at once with
        // the field named.
        target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", MyRecyclerView.class);
        // The button view is cast and also kept in buttonView, so that unbind can remove its
        // listener later.
        View view = Utils.findRequiredView(source, R.id.btnInquiryAgain, "field 'btnInquiryAgain' and method 'onClick'");
        target.btnInquiryAgain = Utils.castView(view, R.id.btnInquiryAgain, "field 'btnInquiryAgain'", Button.class);
        buttonView = view;
        // Debounced, so clicks in rapid succession run onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // The remaining lookups do not depend on one another, so binding them after the button
        // changes nothing.
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
        target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
        target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcvContent = null;
        target.btnInquiryAgain = null;
        target.swipeLoad = null;
        target.tvOrderId = null;
        target.tvStatus = null;
        target.tvRemark = null;
        target.llRemark = null;
        target.imgCarIcon = null;
        target.tvCarInfo = null;

        // The listener is detached through buttonView because the btnInquiryAgain field was set to
        // null above.
        buttonView.setOnClickListener(null);
        buttonView = null;

        this.target = null;
    }
}
