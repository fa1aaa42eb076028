/*
 * Butter Knife binding for VipCenterActivity. The constructor looks up each of the five annotated
 * views in source by id, casts it to its declared type and stores it on the target, and unbind
 * nulls those fields and drops the target. findRequiredViewAsType fails when a view is missing or
 * has the wrong type, so the bound layout must contain all five ids.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.VipLevelView;

import org.renberix.view.MyCircleImageView;
import org.renberix.view.MySlidingTabLayout;

public class VipCenterActivity_ViewBinding<T extends VipCenterActivity> implements Unbinder {
  /**
   * Held from construction until unbind, and then set to null.
   */
  protected T target;

  @UiThread
  public VipCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", MyCircleImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.vlvVipLevel = Utils.findRequiredViewAsType(source, R.id.vlvVipLevel, "field 'vlvVipLevel'", VipLevelView.class);
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stlTab, "field 'stlTab'", MySlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;
    target.tvCompanyName = null;
    target.vlvVipLevel = null;
    target.stlTab = null;
    target.vpContent = null;

    this.target = null;
  }
}
