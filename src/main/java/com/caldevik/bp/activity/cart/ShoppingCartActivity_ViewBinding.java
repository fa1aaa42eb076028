/*
 * Binds the activity's vpContent field to the ViewPager with id vpContent under the given source
 * view, and clears it on unbind.
 */
package com.caldevik.bp.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class ShoppingCartActivity_ViewBinding<T extends ShoppingCartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingCartActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, so the layout must
    // contain a ViewPager with this id.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;

    this.target = null;
  }
}
