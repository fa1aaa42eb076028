/*
 * Binds VipPermissionFragment's views: the constructor finds swipe_target in the source view and
 * assigns it to swipeTarget. unbind clears that field and drops the target.
 */
package com.caldevik.bp.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class VipPermissionFragment_ViewBinding<T extends VipPermissionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VipPermissionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;

    this.target = null;
  }
}
