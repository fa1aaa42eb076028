/*
 * Binds the address screen's list, refresh layout and new-address row onto an AddressActivity, and
 * routes taps on that row to its onClick method. The same view object serves as both the
 * rlNewAddress field and the click source, so it is also kept in clickView for unbind to detach.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class AddressActivity_ViewBinding<T extends AddressActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public AddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    // The untyped lookup comes first so that the listener can be attached to it; castView then
    // checks that it is a RelativeLayout.
    clickView = Utils.findRequiredView(source, R.id.rlNewAddress, "field 'rlNewAddress' and method 'onClick'");
    target.rlNewAddress = Utils.castView(clickView, R.id.rlNewAddress, "field 'rlNewAddress'", RelativeLayout.class);
    // ButterKnife's debouncing listener ignores taps that arrive before the previous tap's
    // handling has been released, so a quick double tap does not call onClick twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;
    target.swipeLoad = null;
    target.rlNewAddress = null;

    // Removing the listener drops its reference to target, which would otherwise outlive the
    // cleared bindings.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
