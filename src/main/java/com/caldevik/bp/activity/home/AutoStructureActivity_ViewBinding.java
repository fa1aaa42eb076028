/*
 * Binds and clears the WebView field of an AutoStructureActivity. The constructor looks up
 * R.id.wvAutoStructure in the given view and fails if the view is missing or has the wrong type,
 * and unbind nulls the field and the target.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class AutoStructureActivity_ViewBinding<T extends AutoStructureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AutoStructureActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wvAutoStructure = Utils.findRequiredViewAsType(source, R.id.wvAutoStructure, "field 'wvAutoStructure'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvAutoStructure = null;

    this.target = null;
  }
}
