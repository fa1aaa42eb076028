/*
 * Links the activity's vpContent pager to its inflated content view by id and clears it in
 * unbind(). Once cleared, the target is null, so calling unbind() again throws.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VinSelectCarActivity_ViewBinding<T extends VinSelectCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VinSelectCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails if the content layout has no vpContent view of type ViewPager.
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
