/*
 * Binds tvCarInfo on one year row's CartViewHolder and clears it on unbind. It is reached through
 * ButterKnife.bind in CartViewHolder.bindButterKnife, which runs only for real rows; the
 * empty-view row has no tvCarInfo.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class AppropriateCartModelYearActivity$CartAdapter$CartViewHolder_ViewBinding<T extends AppropriateCartModelYearActivity.CartAdapter.CartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppropriateCartModelYearActivity$CartAdapter$CartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCarInfo = null;

    this.target = null;
  }
}
