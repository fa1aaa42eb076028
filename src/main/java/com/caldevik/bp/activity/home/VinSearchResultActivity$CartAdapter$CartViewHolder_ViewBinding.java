/*
 * Links the tvCarInfo text view of a CartViewHolder to its row view by id and later clears it.
 * unbind() nulls the field and drops the holder reference, so a second unbind() call finds no
 * target and throws.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VinSearchResultActivity$CartAdapter$CartViewHolder_ViewBinding<T extends VinSearchResultActivity.CartAdapter.CartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VinSearchResultActivity$CartAdapter$CartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails at once if the row layout has no tvCarInfo view of type TextView.
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCarInfo = null;

    this.target = null;
  }
}
