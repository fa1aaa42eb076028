/*
 * Wires a search-result model row holder to its model text view and its clickable RelativeLayout
 * container by id. On unbind it nulls both fields and the target, so the holder keeps no view
 * references.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultProductModelListAdapter$ProductModelHolder_ViewBinding<T extends SearchResultProductModelListAdapter.ProductModelHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultProductModelListAdapter$ProductModelHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws when the row layout lacks the id or holds a different view class there.
    target.tvProductModel = Utils.findRequiredViewAsType(source, R.id.tvProductModel, "field 'tvProductModel'", TextView.class);
    target.rlProductModel = Utils.findRequiredViewAsType(source, R.id.rlProductModel, "field 'rlProductModel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProductModel = null;
    target.rlProductModel = null;

    this.target = null;
  }
}
