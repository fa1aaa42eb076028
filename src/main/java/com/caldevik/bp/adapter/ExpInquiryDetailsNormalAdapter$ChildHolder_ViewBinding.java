/*
 * Looks up the rcvChild list view by id in a ChildHolder's row view and assigns it to the holder,
 * then clears that field again in unbind. Unbinding twice throws IllegalStateException, because
 * target is nulled after the first call.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class ExpInquiryDetailsNormalAdapter$ChildHolder_ViewBinding<T extends ExpInquiryDetailsNormalAdapter.ChildHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpInquiryDetailsNormalAdapter$ChildHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvChild = Utils.findRequiredViewAsType(source, R.id.rcvChild, "field 'rcvChild'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check relies on target being set to null at the end of unbind, so a second unbind fails
    // here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvChild = null;

    this.target = null;
  }
}
