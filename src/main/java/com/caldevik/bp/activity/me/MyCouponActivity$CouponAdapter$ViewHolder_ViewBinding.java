/*
 * Binds the nine views of one coupon list row into the holder's fields and later releases them.
 * The constructor looks up each view by id in the row's root view and casts it to the field's
 * type. Butter Knife's required-view lookup fails as soon as an id is missing or the type does not
 * match. unbind nulls every field it set and then drops the holder.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

// Generated code from Butter Knife. Do not modify!
public class MyCouponActivity$CouponAdapter$ViewHolder_ViewBinding<T extends MyCouponActivity.CouponAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * is detected and rejected.
   */
  protected T target;

  @UiThread
  public MyCouponActivity$CouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.tvLimitMoney = Utils.findRequiredViewAsType(source, R.id.tvLimitMoney, "field 'tvLimitMoney'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvPeriodOfValidity = Utils.findRequiredViewAsType(source, R.id.tvPeriodOfValidity, "field 'tvPeriodOfValidity'", TextView.class);
    target.tvPeriodOfValidityHint = Utils.findRequiredViewAsType(source, R.id.tvPeriodOfValidityHint, "field 'tvPeriodOfValidityHint'", TextView.class);
    target.imgStatusMark = Utils.findRequiredViewAsType(source, R.id.imgStatusMark, "field 'imgStatusMark'", ImageView.class);
    // couponsViewTop is declared as a plain View, so it is found without a type cast, unlike the
    // other eight.
    target.couponsViewTop = Utils.findRequiredView(source, R.id.couponsViewTop, "field 'couponsViewTop'");
    target.flCouponsViewBack = Utils.findRequiredViewAsType(source, R.id.flCouponsViewBack, "field 'flCouponsViewBack'", FrameLayout.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCouponValue = null;
    target.tvLimitMoney = null;
    target.tvDescription = null;
    target.tvPeriodOfValidity = null;
    target.tvPeriodOfValidityHint = null;
    target.imgStatusMark = null;
    target.couponsViewTop = null;
    target.flCouponsViewBack = null;
    target.tvMoneyMark = null;

    // Clearing target last means the null check above throws on any later call instead of clearing
    // fields twice.
    this.target = null;
  }
}
