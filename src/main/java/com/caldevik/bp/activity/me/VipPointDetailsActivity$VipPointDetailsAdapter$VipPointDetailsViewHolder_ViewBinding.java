/*
 * Butter Knife binding for the point-details row holder. The constructor finds the four row
 * TextViews in source by id, casts each one and stores it on the holder, and unbind nulls them and
 * drops the target. Each id is required, so a row layout that lacks one of them fails at
 * construction.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VipPointDetailsActivity$VipPointDetailsAdapter$VipPointDetailsViewHolder_ViewBinding<T extends VipPointDetailsActivity.VipPointDetailsAdapter.VipPointDetailsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VipPointDetailsActivity$VipPointDetailsAdapter$VipPointDetailsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvType = null;
    target.tvOrderId = null;
    target.tvTime = null;
    target.tvPoint = null;

    this.target = null;
  }
}
