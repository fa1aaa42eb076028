/*
 * Binds and unbinds the three views of one invoice row holder. The constructor finds each required
 * view in the row by id and stores it, cast to its type, in the holder's field. unbind then clears
 * those fields and the target. So unbind must follow construction, and it may run only once for
 * each binding instance.
 */
package com.caldevik.bp.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SelectInvoiceActivity$SelectInvoiceAdapter$AdapterViewHolder_ViewBinding<T extends SelectInvoiceActivity.SelectInvoiceAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectInvoiceActivity$SelectInvoiceAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled and throws, instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvDesc = null;
    target.cbChecked = null;

    this.target = null;
  }
}
