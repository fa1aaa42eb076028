/*
 * Fills a shipping-row holder's name text and checkbox fields from its row view. Each view is
 * looked up by id and cast to the expected widget type, and the call fails when one is absent.
 * unbind nulls both fields and the target reference, and it throws on a repeat call for the same
 * instance.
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

public class ShippingTypeActivity$ShippingAdapter$ViewHolder_ViewBinding<T extends ShippingTypeActivity.ShippingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShippingTypeActivity$ShippingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.cbChecked = null;

    this.target = null;
  }
}
