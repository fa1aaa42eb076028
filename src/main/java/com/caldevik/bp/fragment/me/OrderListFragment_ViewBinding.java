/*
 * Binds OrderListFragment's recycler view and swipe layout into the fragment's fields, and clears
 * both in unbind. unbind may run only once.
 */
package com.caldevik.bp.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field name differs from the id here: the swipe_target view fills rcvContent.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rcvContent'", RecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvContent = null;
    target.swipeLoad = null;

    this.target = null;
  }
}
