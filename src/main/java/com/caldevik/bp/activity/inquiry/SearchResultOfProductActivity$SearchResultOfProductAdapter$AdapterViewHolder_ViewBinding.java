/*
 * Fills one search-result row's view holder with its six views from source. No click handling is
 * set up here, not even for ivAddShoppingCart. unbind only nulls the holder's fields and then
 * target, and throws if called twice.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.caldevik.bp.R;

public class SearchResultOfProductActivity$SearchResultOfProductAdapter$AdapterViewHolder_ViewBinding<T extends SearchResultOfProductActivity.SearchResultOfProductAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultOfProductActivity$SearchResultOfProductAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;
    // Each lookup throws IllegalStateException naming the field when the row layout lacks the id
    // or the view has another type.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    // ivAddShoppingCart is kept as a plain View with no type check.
    target.ivAddShoppingCart = Utils.findRequiredView(source, R.id.ivAddShoppingCart, "field 'ivAddShoppingCart'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgIcon = null;
    target.tvProductName = null;
    target.tvDesc = null;
    target.tvMoneyMark = null;
    target.tvMoney = null;
    target.ivAddShoppingCart = null;


    this.target = null;
  }
}
