/*
 * Binds OrderFragment's tab strip and pager fields from its inflated view; unbind nulls both and
 * drops the target, and calling it a second time throws.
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

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type.
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyCustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stlTab = null;
    target.vpContent = null;

    this.target = null;
  }
}
