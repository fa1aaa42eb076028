/*
 * Binds the five view fields of RedeemedCouponActivity from a source view and clears them on
 * unbind. Each field is looked up with findRequiredViewAsType, which throws when the id is missing
 * or the view has another type. unbind nulls every field and then the target, so a second unbind
 * throws IllegalStateException.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class RedeemedCouponActivity_ViewBinding<T extends RedeemedCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RedeemedCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'", TextView.class);
    target.btnRedeemedCoupon = Utils.findRequiredViewAsType(source, R.id.btnRedeemedCoupon, "field 'btnRedeemedCoupon'", Button.class);
    target.llTotalLayout = Utils.findRequiredViewAsType(source, R.id.llTotalLayout, "field 'llTotalLayout'", LinearLayout.class);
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

    this.target = null;
  }
}
