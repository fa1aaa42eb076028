/*
 * Binds a BrandViewHolder's imgBrand and split fields to the views with those ids inside one
 * banner row, and clears them again in unbind. The constructor fills the fields and unbind nulls
 * them.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class HomeBannerAdapter$BrandViewHolder_ViewBinding<T extends HomeBannerAdapter.BrandViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeBannerAdapter$BrandViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, so this binding is only used for rows
    // inflated from the banner item layout.
    target.imgBrand = Utils.findRequiredViewAsType(source, R.id.imgBrand, "field 'imgBrand'", ImageView.class);
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBrand = null;
    target.split = null;

    this.target = null;
  }
}
