/*
 * Looks up the two views the related-product list needs in the inflated layout and stores them in
 * the activity's fields; unbind clears them again.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

public class RelatedProductActivity_ViewBinding<T extends RelatedProductActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedProductActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here at binding.
    target.rvRelatedProductList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvRelatedProductList'", RecyclerView.class);
    target.sRelatedProductList = Utils.findRequiredViewAsType(source, R.id.sRelatedProductList, "field 'sRelatedProductList'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRelatedProductList = null;
    target.sRelatedProductList = null;

    this.target = null;
  }
}
