/*
 * Binds the activity's slhContent field to the sticky-header list in its inflated content, and
 * clears it on unbind.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.StickyListHeadersListView;

public class AppropriateCartModel_ViewBinding<T extends AppropriateCartModel> implements Unbinder {
  protected T target;

  @UiThread
  public AppropriateCartModel_ViewBinding(T target, View source) {
    this.target = target;

    // This lookup throws if the layout lacks a StickyListHeadersListView with this id, and
    // showBrands depends on the field being set.
    target.slhContent = Utils.findRequiredViewAsType(source, R.id.slhContent, "field 'slhContent'", StickyListHeadersListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slhContent = null;

    this.target = null;
  }
}
