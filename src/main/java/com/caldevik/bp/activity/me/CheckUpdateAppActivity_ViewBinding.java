/*
 * Binds the four views of CheckUpdateAppActivity by id from the inflated content view.
 * findRequiredViewAsType fails at bind time if any id is missing or has another type. unbind nulls
 * those fields and drops the target, so a second unbind throws.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CheckUpdateAppActivity_ViewBinding<T extends CheckUpdateAppActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckUpdateAppActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvVersionsNumber = Utils.findRequiredViewAsType(source, R.id.tvVersionsNumber, "field 'tvVersionsNumber'", TextView.class);
    target.tvUpdateDetail = Utils.findRequiredViewAsType(source, R.id.tvUpdateDetail, "field 'tvUpdateDetail'", TextView.class);
    target.btnUpt = Utils.findRequiredViewAsType(source, R.id.btnUpt, "field 'btnUpt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;
    target.tvVersionsNumber = null;
    target.tvUpdateDetail = null;
    target.btnUpt = null;

    this.target = null;
  }
}
