/*
 * Connects the popup's confirm and reset buttons to target.onClick through debounced listeners and
 * binds no fields. The target tells the two buttons apart by the view it receives. unbind removes
 * both listeners and may run only once.
 */
package com.caldevik.bp.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.caldevik.bp.R;

public class SuitabilityTopKeyPopup_ViewBinding<T extends SuitabilityTopKeyPopup> implements Unbinder {
  protected T target;

  private View btnSureView;

  private View btnResetView;

  @UiThread
  public SuitabilityTopKeyPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If either view is missing from the layout, binding fails here rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset, "method 'onClick'");
    btnResetView = view;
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
    // The target is used only as a flag, because there are no target fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops the views' references to the popup.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;

    this.target = null;
  }
}
