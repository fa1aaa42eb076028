/*
 * Fills InvoiceInfoActivity's pager and tab strip fields from a source view, failing when a view
 * is missing or has the wrong type, and unbind clears them again.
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

public class InvoiceInfoActivity_ViewBinding<T extends InvoiceInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvoiceInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so calling unbind a second time throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;
    target.stlTab = null;

    this.target = null;
  }
}
