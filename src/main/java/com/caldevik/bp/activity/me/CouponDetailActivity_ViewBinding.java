/*
 * Looks up each required view of the coupon detail screen under the source view, casts it and
 * stores it in the matching field of the target activity. It also forwards clicks on the redeem
 * button to the target's onClick through a debouncing listener. The binder keeps the target and
 * the button so that unbind can later null every bound field, detach the listener and drop both
 * references.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CouponDetailActivity_ViewBinding<T extends CouponDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on the redeem button.
   */
  private View btnRedeemedClickView;

  @UiThread
  public CouponDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // another type, so the layout must contain every id bound here with the stated class.
    target.tvNeedPoint = Utils.findRequiredViewAsType(source, R.id.tvNeedPoint, "field 'tvNeedPoint'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tvRemain, "field 'tvRemain'", TextView.class);
    // The button is found once as a plain View and then cast, so the same instance serves as the
    // field and as the click source remembered below.
    view = Utils.findRequiredView(source, R.id.btnRedeemed, "field 'btnRedeemed' and method 'onClick'");
    target.btnRedeemed = Utils.castView(view, R.id.btnRedeemed, "field 'btnRedeemed'", Button.class);
    btnRedeemedClickView = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards the click to
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.tvPeriodOfValidity = Utils.findRequiredViewAsType(source, R.id.tvPeriodOfValidity, "field 'tvPeriodOfValidity'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tvCouponName, "field 'tvCouponName'", TextView.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tvInstructions, "field 'tvInstructions'", TextView.class);
    target.llInstructions = Utils.findRequiredViewAsType(source, R.id.llInstructions, "field 'llInstructions'", LinearLayout.class);
    target.tvAnnouncements = Utils.findRequiredViewAsType(source, R.id.tvAnnouncements, "field 'tvAnnouncements'", TextView.class);
    target.llAnnouncements = Utils.findRequiredViewAsType(source, R.id.llAnnouncements, "field 'llAnnouncements'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNeedPoint = null;
    target.tvRemain = null;
    target.btnRedeemed = null;
    target.tvCouponValue = null;
    target.tvPeriodOfValidity = null;
    target.tvCouponName = null;
    target.tvInstructions = null;
    target.llInstructions = null;
    target.tvAnnouncements = null;
    target.llAnnouncements = null;

    // Clearing the listener lets the view drop the anonymous class, which holds the target.
    btnRedeemedClickView.setOnClickListener(null);
    btnRedeemedClickView = null;

    this.target = null;
  }
}
