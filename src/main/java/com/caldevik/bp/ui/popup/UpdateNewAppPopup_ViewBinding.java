/*
 * Fills the popup's view fields from the inflated source view and sends taps on both button rows
 * to its onClick, which tells them apart by the clicked view. The constructor does every lookup at
 * once and throws, naming the field, if an id is missing. unbind undoes all of it and may run only
 * once.
 */
package com.caldevik.bp.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

/**
 * Binds popup_update_new_app into the popup; both button rows go to onClick.
 */
public class UpdateNewAppPopup_ViewBinding<T extends UpdateNewAppPopup> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's own field so unbind can still detach the listener after clearing
   * that field; llRightView has the same role for the right row.
   */
  private View llLeftView;

  private View llRightView;

  @UiThread
  public UpdateNewAppPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentUpdateNewApp = Utils.findRequiredViewAsType(source, R.id.content_update_new_app, "field 'contentUpdateNewApp'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onClick'");
    target.llLeft = Utils.castView(view, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // Debounced, so a second tap that arrives before the first is handled is dropped instead of
    // calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.llRight, "field 'llRight'", LinearLayout.class);
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentUpdateNewApp = null;
    target.tvCode = null;
    target.tvDesc = null;
    target.llLeft = null;
    target.llRight = null;
    target.tvLeft = null;
    target.tvRight = null;

    // Removing the listeners stops the row views from holding on to the popup after it is unbound.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;

    this.target = null;
  }
}
