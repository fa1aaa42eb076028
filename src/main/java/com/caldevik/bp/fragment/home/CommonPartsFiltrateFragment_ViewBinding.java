/*
 * Looks up the filter drawer's expandable list and its reset and done buttons in a source view and
 * assigns them to CommonPartsFiltrateFragment's fields. Both buttons get debouncing listeners that
 * call the fragment's onClick, which tells them apart by view id. The button views are also kept
 * here so unbind can detach their listeners. unbind nulls the fragment fields and this object's
 * references, and a second call throws.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommonPartsFiltrateFragment_ViewBinding<T extends CommonPartsFiltrateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this button.
   */
  private View btnMenuResetView;

  private View btnMenuDoneView;

  @UiThread
  public CommonPartsFiltrateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.elvMenuContent = Utils.findRequiredViewAsType(source, R.id.elvMenuContent, "field 'elvMenuContent'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.btnMenuReset, "field 'btnMenuReset' and method 'onClick'");
    target.btnMenuReset = Utils.castView(view, R.id.btnMenuReset, "field 'btnMenuReset'", Button.class);
    btnMenuResetView = view;
    // The debouncing listener ignores a click that arrives while another one is still being
    // handled, so a quick double tap resets or finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenuDone, "field 'btnMenuDone' and method 'onClick'");
    target.btnMenuDone = Utils.castView(view, R.id.btnMenuDone, "field 'btnMenuDone'", Button.class);
    btnMenuDoneView = view;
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
    // Clearing target on the first call makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvMenuContent = null;
    target.btnMenuReset = null;
    target.btnMenuDone = null;

    // Detaches the listeners, which capture target, from views that may outlive this binding.
    btnMenuResetView.setOnClickListener(null);
    btnMenuResetView = null;
    btnMenuDoneView.setOnClickListener(null);
    btnMenuDoneView = null;
  }
}
