/*
 * Binds the vpContent pager of an InquiryDetailsActivity from the given source view and clears it
 * again in unbind. The lookup is required, so a missing id fails at bind time.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyCustomViewPager;

public class InquiryDetailsActivity_ViewBinding<T extends InquiryDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InquiryDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyCustomViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;

    this.target = null;
  }
}
