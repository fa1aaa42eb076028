/*
 * Binds the return-goods screen's sliding tab bar and view pager into the activity's fields, and
 * unbind clears them. unbind must not be called twice, since the second call throws
 * IllegalStateException.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MySlidingTabLayout;

public class MyReturnGoodsActivity_ViewBinding<T extends MyReturnGoodsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyReturnGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stlTab = null;
    target.vpContent = null;

    // Setting target to null is what marks the binding as already cleared.
    this.target = null;
  }
}
