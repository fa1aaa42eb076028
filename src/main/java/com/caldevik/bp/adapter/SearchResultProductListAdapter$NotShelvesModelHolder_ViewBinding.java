/*
 * Connects a NotShelvesModelHolder to the logo image and model text views inside its row view,
 * looking each up by id as its field's type. On unbind it clears those fields and its own target
 * reference.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultProductListAdapter$NotShelvesModelHolder_ViewBinding<T extends SearchResultProductListAdapter.NotShelvesModelHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultProductListAdapter$NotShelvesModelHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvProductModel = Utils.findRequiredViewAsType(source, R.id.tvProductModel, "field 'tvProductModel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;
    target.tvProductModel = null;

    this.target = null;
  }
}
