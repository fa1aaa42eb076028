/*
 * Binds the six views of a shopping cart row holder by id from the row view: the check box and its
 * larger clickable area, name, brand, price and the quantity NumberView. On unbind it clears them
 * again. The adapter triggers this binding through bindButterKnife for item rows only, never for
 * the empty placeholder row.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.NumberView;

public class ShoppingCartAdapter$ShoppingCartListViewHolder_ViewBinding<T extends ShoppingCartAdapter.ShoppingCartListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingCartAdapter$ShoppingCartListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
    // llChecked is fetched as a plain View with no cast, because its field is declared as View and
    // only needs click handling.
    target.llChecked = Utils.findRequiredView(source, R.id.llChecked, "field 'llChecked'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws, so bindings are released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbChecked = null;
    target.llChecked = null;
    target.tvName = null;
    target.tvBrand = null;
    target.tvPrice = null;
    target.numberView = null;

    this.target = null;
  }
}
