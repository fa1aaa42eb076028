/*
 * Connects the layout views of a MainCouponActivity to its fields and sends clicks on the filter
 * and my-coupon containers to its onClick. The constructor finds each view by id in the given root
 * and attaches the click listeners. unbind clears the fields and detaches the listeners, and it
 * can be called only once.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class MainCouponActivity_ViewBinding<T extends MainCouponActivity> implements Unbinder {
  /**
   * Set to null by unbind. That null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * The clickable containers are kept here so their listeners can be removed after the target
   * fields are cleared.
   */
  private View layoutFiltrateView;

  private View layoutMyCouponView;

  @UiThread
  public MainCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup feeds both the field and the click handler. The view is required, so a
    // layout without this id fails at bind time.
    view = Utils.findRequiredView(source, R.id.layoutFiltrate, "field 'layoutFiltrate' and method 'onClick'");
    target.layoutFiltrate = Utils.castView(view, R.id.layoutFiltrate, "field 'layoutFiltrate'", LinearLayout.class);
    layoutFiltrateView = view;
    // Both containers call the same target.onClick. It switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyCouponCount = Utils.findRequiredViewAsType(source, R.id.tvMyCouponCount, "field 'tvMyCouponCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutMyCoupon, "field 'layoutMyCoupon' and method 'onClick'");
    target.layoutMyCoupon = Utils.castView(view, R.id.layoutMyCoupon, "field 'layoutMyCoupon'", LinearLayout.class);
    layoutMyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of these lookups throws if the id is missing or the view has a different type.
    target.tvCouponRows = Utils.findRequiredViewAsType(source, R.id.tvCouponRows, "field 'tvCouponRows'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutFiltrate = null;
    target.tvMyCouponCount = null;
    target.layoutMyCoupon = null;
    target.tvCouponRows = null;
    target.swipeTarget = null;
    target.swipeLoad = null;

    // The anonymous listeners hold target. Clearing them lets the activity be released after
    // unbind.
    layoutFiltrateView.setOnClickListener(null);
    layoutFiltrateView = null;
    layoutMyCouponView.setOnClickListener(null);
    layoutMyCouponView = null;

    this.target = null;
  }
}
