/*
 * Binds the thirteen views of one coupon row to the matching fields of a
 * MainCouponAdapter.ViewHolder, and clears them in unbind. The constructor fills every field from
 * source, and unbind sets each one back to null so the holder keeps no view references after
 * release.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class MainCouponAdapter$ViewHolder_ViewBinding<T extends MainCouponAdapter.ViewHolder> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MainCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or its view has another type, and the message
    // names the field. A row layout missing any one of these views therefore fails at bind time
    // instead of at first use.
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.tvLimitMoney = Utils.findRequiredViewAsType(source, R.id.tvLimitMoney, "field 'tvLimitMoney'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvPeriodOfValidity = Utils.findRequiredViewAsType(source, R.id.tvPeriodOfValidity, "field 'tvPeriodOfValidity'", TextView.class);
    target.tvPeriodOfValidityHint = Utils.findRequiredViewAsType(source, R.id.tvPeriodOfValidityHint, "field 'tvPeriodOfValidityHint'", TextView.class);
    target.imgStatusMark = Utils.findRequiredViewAsType(source, R.id.imgStatusMark, "field 'imgStatusMark'", ImageView.class);
    // couponsViewTop is bound as a plain View with no type check, since the adapter only sets its
    // background.
    target.couponsViewTop = Utils.findRequiredView(source, R.id.couponsViewTop, "field 'couponsViewTop'");
    target.flCouponsViewBack = Utils.findRequiredViewAsType(source, R.id.flCouponsViewBack, "field 'flCouponsViewBack'", FrameLayout.class);
    target.tvProductArea = Utils.findRequiredViewAsType(source, R.id.tvProductArea, "field 'tvProductArea'", TextView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.tvNeedPoint = Utils.findRequiredViewAsType(source, R.id.tvNeedPoint, "field 'tvNeedPoint'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tvRemain, "field 'tvRemain'", TextView.class);
    target.btnRedeemed = Utils.findRequiredViewAsType(source, R.id.btnRedeemed, "field 'btnRedeemed'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCouponValue = null;
    target.tvLimitMoney = null;
    target.tvDescription = null;
    target.tvPeriodOfValidity = null;
    target.tvPeriodOfValidityHint = null;
    target.imgStatusMark = null;
    target.couponsViewTop = null;
    target.flCouponsViewBack = null;
    target.tvProductArea = null;
    target.tvMoneyMark = null;
    target.tvNeedPoint = null;
    target.tvRemain = null;
    target.btnRedeemed = null;

    // Cleared last, so the null check above catches any later unbind on this binding.
    this.target = null;
  }
}
