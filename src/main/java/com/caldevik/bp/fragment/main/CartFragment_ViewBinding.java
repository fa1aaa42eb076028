/*
 * Binds CartFragment's vpContent by looking up the required ViewPager in the inflated view, and
 * unbind clears that field and the stored target.
 */
package com.caldevik.bp.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

/**
 * 购物车fragment控件绑定与解绑
 */
public class CartFragment_ViewBinding<T extends CartFragment> implements Unbinder {

    protected T target;

    @UiThread
    public CartFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpContent = null;

        this.target = null;
    }
}
