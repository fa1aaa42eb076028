/*
 * Connects ProductModelActivity's three RecyclerView fields to their views. The constructor looks
 * each one up by id in source as a required RecyclerView, and unbind sets all three back to null
 * and drops the target.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class ProductModelActivity_ViewBinding<T extends ProductModelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvBrandList = Utils.findRequiredViewAsType(source, R.id.rvBrandList, "field 'rvBrandList'", RecyclerView.class);
    target.rvStandardNameList = Utils.findRequiredViewAsType(source, R.id.rvStandardNameList, "field 'rvStandardNameList'", RecyclerView.class);
    target.rvSearchResultList = Utils.findRequiredViewAsType(source, R.id.rvSearchResultList, "field 'rvSearchResultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvBrandList = null;
    target.rvStandardNameList = null;
    target.rvSearchResultList = null;

    this.target = null;
  }
}
