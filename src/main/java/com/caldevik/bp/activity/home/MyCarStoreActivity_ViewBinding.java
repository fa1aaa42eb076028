/*
 * Connects the tab strip and view pager of a MyCarStoreActivity to its fields. unbind clears them
 * and may run only once.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyCustomViewPager;
import org.renberix.view.MySlidingTabLayout;

public class MyCarStoreActivity_ViewBinding<T extends MyCarStoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCarStoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyCustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stlTab = null;
    target.vpContent = null;

    this.target = null;
  }
}
