/*
 * Connects the tab layout and view pager of MyOrderLogisticsDetailActivity to an inflated layout
 * through ButterKnife, and clears both again on unbind.
 */
package com.caldevik.bp.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MySlidingTabLayout;

public class MyOrderLogisticsDetailActivity_ViewBinding<T extends MyOrderLogisticsDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderLogisticsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a wrong view class throws IllegalStateException.
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stlTab = null;
    target.vpContent = null;

    this.target = null;
  }
}
