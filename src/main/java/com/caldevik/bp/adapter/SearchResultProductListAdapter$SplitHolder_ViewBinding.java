/*
 * Attaches the single divider text view of a SplitHolder by id and detaches it again on unbind.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultProductListAdapter$SplitHolder_ViewBinding<T extends SearchResultProductListAdapter.SplitHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultProductListAdapter$SplitHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the split layout has no view with this id or that view is not a TextView.
    target.tvSplitTip = Utils.findRequiredViewAsType(source, R.id.tvSplitTip, "field 'tvSplitTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call sees the nulled target and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSplitTip = null;

    this.target = null;
  }
}
