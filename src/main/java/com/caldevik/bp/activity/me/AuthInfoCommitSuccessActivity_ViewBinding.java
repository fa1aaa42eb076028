/*
 * Binds the tvGoHome view onto an AuthInfoCommitSuccessActivity and sends its taps to the
 * activity's onClick. One view object serves as both the field and the click source. It is held in
 * clickView so unbind can remove the listener, clear the field and mark the binding as spent.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class AuthInfoCommitSuccessActivity_ViewBinding<T extends AuthInfoCommitSuccessActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public AuthInfoCommitSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    clickView = Utils.findRequiredView(source, R.id.tvGoHome, "field 'tvGoHome' and method 'onClick'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.tvGoHome = Utils.castView(clickView, R.id.tvGoHome, "field 'tvGoHome'", TextView.class);
    // The debouncing listener drops a tap that comes before the previous one has been released,
    // which keeps the two events from being posted twice by one double tap.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGoHome = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
