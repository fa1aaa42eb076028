/*
 * Assigns MyOrderProductListActivity's recycler view and swipe-to-load layout from an inflated
 * layout through ButterKnife, and clears both on unbind.
 */
package com.caldevik.bp.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class MyOrderProductListActivity_ViewBinding<T extends MyOrderProductListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderProductListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The layout id is swipe_target while the field is swipeTarget; the lookup throws
    // IllegalStateException if the id is missing or the view is not a MyRecyclerView.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;
    target.swipeLoad = null;

    this.target = null;
  }
}
