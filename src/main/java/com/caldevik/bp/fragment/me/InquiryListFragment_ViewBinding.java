/*
 * Binds InquiryListFragment's list and swipe layout fields from its root view; unbind nulls both
 * and drops the target, and a second call throws.
 */
package com.caldevik.bp.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class InquiryListFragment_ViewBinding<T extends InquiryListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InquiryListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // rcvContent is looked up under the swipe_target id, not an id matching its name; a missing id
    // or a view that is not a MyRecyclerView throws.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rcvContent'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvContent = null;
    target.swipeLoad = null;

    this.target = null;
  }
}
