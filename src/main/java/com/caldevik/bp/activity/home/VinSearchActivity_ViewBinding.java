/*
 * Connects VinSearchActivity's view pager to its layout and throws if the id is missing or has the
 * wrong type. unbind sets the field to null and throws if it runs a second time.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VinSearchActivity_ViewBinding<T extends VinSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VinSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;

    this.target = null;
  }
}
