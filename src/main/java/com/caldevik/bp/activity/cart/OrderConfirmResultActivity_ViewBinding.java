/*
 * Finds the result screen's icon content, description text and two buttons inside a source view
 * and stores them in the target activity's fields. Both buttons forward clicks to the target's
 * onClick(View), which tells them apart by id. unbind() nulls the fields, removes the listeners
 * and drops the target, and a second call throws.
 */
package com.caldevik.bp.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.content.CommonEmptyContent;

public class OrderConfirmResultActivity_ViewBinding<T extends OrderConfirmResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the left and right buttons' listeners.
   */
  private View btnLeftView;

  private View btnRightView;

  @UiThread
  public OrderConfirmResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", CommonEmptyContent.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", Button.class);
    btnRightView = view;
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
    // Trips on a second call because the last line of the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.tvDesc = null;
    target.btnLeft = null;
    target.btnRight = null;

    // The listeners capture target, so they are removed to stop the buttons from keeping the
    // activity reachable.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    this.target = null;
  }
}
