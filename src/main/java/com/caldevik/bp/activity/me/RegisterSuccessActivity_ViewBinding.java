/*
 * Wires the VIP authentication and go-home texts of a RegisterSuccessActivity to its
 * onClick(View); no views are stored in the activity, so unbind only removes the listeners held
 * here.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class RegisterSuccessActivity_ViewBinding<T extends RegisterSuccessActivity> implements Unbinder {
  protected T target;

  private View viewTvAuthVip;

  private View viewTvGoHome;

  @UiThread
  public RegisterSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Construction throws if either id is missing, so the layout must contain both.
    view = Utils.findRequiredView(source, R.id.tvAuthVip, "method 'onClick'");
    viewTvAuthVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoHome, "method 'onClick'");
    viewTvGoHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Even with no fields to clear, a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTvAuthVip.setOnClickListener(null);
    viewTvAuthVip = null;
    viewTvGoHome.setOnClickListener(null);
    viewTvGoHome = null;

    this.target = null;
  }
}
