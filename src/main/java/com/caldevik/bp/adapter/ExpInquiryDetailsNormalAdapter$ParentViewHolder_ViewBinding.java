/*
 * Binds the product name, the needed-count text and the expand arrow of a ParentViewHolder to
 * views found by id in the group row, and releases them in unbind. A missing id fails the lookup
 * at bind time, and unbinding a second time throws IllegalStateException because target has
 * already been cleared.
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

public class ExpInquiryDetailsNormalAdapter$ParentViewHolder_ViewBinding<T extends ExpInquiryDetailsNormalAdapter.ParentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpInquiryDetailsNormalAdapter$ParentViewHolder_ViewBinding(T target, View source) {
    // target is kept only so that unbind can clear the fields of this same holder later.
    this.target = target;

    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvNeedNum = Utils.findRequiredViewAsType(source, R.id.tvNeedNum, "field 'tvNeedNum'", TextView.class);
    target.imgRightIndicator = Utils.findRequiredViewAsType(source, R.id.imgRightIndicator, "field 'imgRightIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProductName = null;
    target.tvNeedNum = null;
    target.imgRightIndicator = null;

    this.target = null;
  }
}
