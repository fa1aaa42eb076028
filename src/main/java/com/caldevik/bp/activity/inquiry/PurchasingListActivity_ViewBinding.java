/*
 * Binds the ViewPager with id vpContent from the source view into the activity's vpContent field,
 * failing if it is missing or of another type; unbind clears that field and the target, so only
 * one unbind per binding succeeds.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class PurchasingListActivity_ViewBinding<T extends PurchasingListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PurchasingListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;

    this.target = null;
  }
}
