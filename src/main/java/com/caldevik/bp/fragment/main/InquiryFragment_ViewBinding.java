/*
 * Binds InquiryFragment's tab strip and pager from the inflated view, looking each up as a
 * required view of its custom type, and clears both on unbind.
 */
package com.caldevik.bp.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyCustomViewPager;
import org.renberix.view.MySlidingTabLayout;

/**
 * 我的询价Fragment控件绑定与解绑
 */
public class InquiryFragment_ViewBinding<T extends InquiryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public InquiryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyCustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Both fields are nulled so the fragment holds no views after unbinding.
        target.stlTab = null;
        target.vpContent = null;

        this.target = null;
    }
}
