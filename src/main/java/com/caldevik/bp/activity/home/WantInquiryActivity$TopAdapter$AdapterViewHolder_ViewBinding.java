/*
 * Binds the row holder's two TextViews by their layout ids when a row view is bound, and clears
 * both fields on unbind. findRequiredViewAsType fails when a view is missing or not a TextView.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class WantInquiryActivity$TopAdapter$AdapterViewHolder_ViewBinding<T extends WantInquiryActivity.TopAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WantInquiryActivity$TopAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvArrows = Utils.findRequiredViewAsType(source, R.id.tvArrows, "field 'tvArrows'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind fail here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvArrows = null;

    this.target = null;
  }
}
