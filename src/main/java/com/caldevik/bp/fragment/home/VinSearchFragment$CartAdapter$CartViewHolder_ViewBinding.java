/*
 * Attaches the holder's one text view from an item layout and detaches it again. ButterKnife.bind
 * in CartViewHolder.bindButterKnife creates it, and unbind may run only once.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VinSearchFragment$CartAdapter$CartViewHolder_ViewBinding<T extends VinSearchFragment.CartAdapter.CartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VinSearchFragment$CartAdapter$CartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the item layout lacks tvCarInfo, so a renamed id fails when the holder is created
    // and not later when a row is bound.
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCarInfo = null;

    this.target = null;
  }
}
