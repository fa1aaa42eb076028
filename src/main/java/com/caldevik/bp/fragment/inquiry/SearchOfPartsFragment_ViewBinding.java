/*
 * Fills the fragment's recycler field from the view with id swipe_target and sets it back to null
 * on unbind. The lookup throws if that view is missing or is not a MyRecyclerView, and a second
 * unbind throws IllegalStateException.
 */
package com.caldevik.bp.fragment.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class SearchOfPartsFragment_ViewBinding<T extends SearchOfPartsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOfPartsFragment_ViewBinding(T target, View source) {
    this.target = target;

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
