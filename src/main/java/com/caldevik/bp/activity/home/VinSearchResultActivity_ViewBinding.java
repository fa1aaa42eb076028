/*
 * Links the activity's swipeTarget recycler view to its inflated content view by id, and unbind()
 * clears it. After unbind() the target reference is gone, so a second call throws instead of
 * nulling again.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class VinSearchResultActivity_ViewBinding<T extends VinSearchResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VinSearchResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails if the layout has no swipe_target view of type MyRecyclerView.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;

    this.target = null;
  }
}
