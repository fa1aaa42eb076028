/*
 * Fills the six view fields of a search-result part row holder by looking each up by id in the
 * row's root view: product image, name, price, price symbol, cart button and car-model area. On
 * unbind it empties them again. The holder's fields cannot be private, because this class assigns
 * them directly.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultProductListAdapter$ProductModelHolder_ViewBinding<T extends SearchResultProductListAdapter.ProductModelHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultProductListAdapter$ProductModelHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the inflated layout lacks the id or the view is not the requested
    // class, so layout and fields must stay in step.
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
    target.tvProductPriceSymbol = Utils.findRequiredViewAsType(source, R.id.tvProductPriceSymbol, "field 'tvProductPriceSymbol'", TextView.class);
    target.imgAddShoppingCart = Utils.findRequiredViewAsType(source, R.id.imgAddShoppingCart, "field 'imgAddShoppingCart'", ImageView.class);
    target.llAdaptableCarModel = Utils.findRequiredViewAsType(source, R.id.llAdaptableCarModel, "field 'llAdaptableCarModel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgProduct = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductPriceSymbol = null;
    target.imgAddShoppingCart = null;
    target.llAdaptableCarModel = null;

    // Dropping the target last marks this binding as spent; calling unbind again then throws at
    // the null check above.
    this.target = null;
  }
}
