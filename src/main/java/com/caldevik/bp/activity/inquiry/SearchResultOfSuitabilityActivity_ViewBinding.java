/*
 * Binds vpContent of SearchResultOfSuitabilityActivity from a source view, and clears it in
 * unbind.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultOfSuitabilityActivity_ViewBinding<T extends SearchResultOfSuitabilityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultOfSuitabilityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because unbind nulls the target, calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;

    this.target = null;
  }
}
