/*
 * Connects SelectCarStepSecondOrOtherActivity's header container and view pager to its layout. The
 * constructor throws if either id is missing or has the wrong type. unbind sets both fields to
 * null and drops the target.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyViewPager;

public class SelectCarStepSecondOrOtherActivity_ViewBinding<T extends SelectCarStepSecondOrOtherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCarStepSecondOrOtherActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flTopLayout = Utils.findRequiredViewAsType(source, R.id.flTopLayout, "field 'flTopLayout'", FrameLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds a null target and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flTopLayout = null;
    target.vpContent = null;

    this.target = null;
  }
}
