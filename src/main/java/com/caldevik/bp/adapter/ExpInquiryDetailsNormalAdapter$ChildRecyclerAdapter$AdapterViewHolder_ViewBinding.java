/*
 * Fills the six view fields of an AdapterViewHolder from its item view by id and expected type,
 * and nulls them again in unbind. Each lookup is required, so a row layout missing any of these
 * ids fails at bind time instead of leaving a null field behind.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.NumberView;

public class ExpInquiryDetailsNormalAdapter$ChildRecyclerAdapter$AdapterViewHolder_ViewBinding<T extends ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpInquiryDetailsNormalAdapter$ChildRecyclerAdapter$AdapterViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Lookups run in field order, so the first missing id stops binding and leaves the later
    // fields unset.
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
    target.flChecked = Utils.findRequiredViewAsType(source, R.id.flChecked, "field 'flChecked'", FrameLayout.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling unbind a second time fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbChecked = null;
    target.flChecked = null;
    target.tvBrand = null;
    target.numberView = null;
    target.tvMoneyMark = null;
    target.tvMoney = null;

    this.target = null;
  }
}
