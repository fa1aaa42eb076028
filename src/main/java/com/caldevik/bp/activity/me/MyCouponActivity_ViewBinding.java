/*
 * Binds the activity's seven content views and sends clicks on its three buttons to the activity's
 * single onClick. Each button view is also kept in a field of its own, so unbind can detach its
 * listener after clearing the activity's fields. The listeners extend Butter Knife's debouncing
 * listener, which drops clicks that come too soon after the previous one. unbind works only once;
 * with target cleared, a second call throws.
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
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  protected T target;

  /**
   * These three button views are kept only so unbind can remove the click listeners set on them.
   */
  private View redeemedClickView;

  private View discountClickView;

  private View expiryClickView;

  @UiThread
  public MyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'", TextView.class);
    // Each button is looked up once as a plain View, cast for the activity's field, and then
    // reused to attach the listener.
    View view = Utils.findRequiredView(source, R.id.btnRedeemedCoupon, "field 'btnRedeemedCoupon' and method 'onClick'");
    target.btnRedeemedCoupon = Utils.castView(view, R.id.btnRedeemedCoupon, "field 'btnRedeemedCoupon'", Button.class);
    redeemedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share the activity's onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.llTotalLayout = Utils.findRequiredViewAsType(source, R.id.llTotalLayout, "field 'llTotalLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDiscountAmount, "field 'btnDiscountAmount' and method 'onClick'");
    target.btnDiscountAmount = Utils.castView(view, R.id.btnDiscountAmount, "field 'btnDiscountAmount'", Button.class);
    discountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExpiryDate, "field 'btnExpiryDate' and method 'onClick'");
    target.btnExpiryDate = Utils.castView(view, R.id.btnExpiryDate, "field 'btnExpiryDate'", Button.class);
    expiryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;
    target.swipeLoad = null;
    target.tvAvailablePoints = null;
    target.btnRedeemedCoupon = null;
    target.llTotalLayout = null;
    target.btnDiscountAmount = null;
    target.btnExpiryDate = null;

    // Removing the listeners stops the buttons from calling into the activity after unbinding,
    // since each listener holds the activity as target.
    redeemedClickView.setOnClickListener(null);
    redeemedClickView = null;
    discountClickView.setOnClickListener(null);
    discountClickView = null;
    expiryClickView.setOnClickListener(null);
    expiryClickView = null;

    this.target = null;
  }
}
