/*
 * Fills the fragment's two recycler fields and its top layout view from the given view, and sets
 * all three back to null on unbind. Calling unbind a second time throws IllegalStateException,
 * because target is cleared at the end.
 */
package com.caldevik.bp.fragment.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class SuitabilityFragment_ViewBinding<T extends SuitabilityFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SuitabilityFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", MyRecyclerView.class);
    target.rcvTopKeys = Utils.findRequiredViewAsType(source, R.id.rcvTopKeys, "field 'rcvTopKeys'", MyRecyclerView.class);
    // layoutTop is fetched as a plain View without a cast, so the layout may use any view class
    // for that id.
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvContent = null;
    target.rcvTopKeys = null;
    target.layoutTop = null;

    this.target = null;
  }
}
