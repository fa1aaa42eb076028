/*
 * Fills the badge ImageView and level TextView of a VipLevelView from a source view by id, and
 * requires each to exist with the expected type. unbind nulls both fields and then the stored
 * target. A second unbind call therefore finds a null target and throws IllegalStateException.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VipLevelView_ViewBinding<T extends VipLevelView> implements Unbinder {
  protected T target;

  @UiThread
  public VipLevelView_ViewBinding(T target, View source) {
    this.target = target;

    target.imgVipLevel = Utils.findRequiredViewAsType(source, R.id.imgVipLevel, "field 'imgVipLevel'", ImageView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tvVipLevel, "field 'tvVipLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgVipLevel = null;
    target.tvVipLevel = null;

    this.target = null;
  }
}
