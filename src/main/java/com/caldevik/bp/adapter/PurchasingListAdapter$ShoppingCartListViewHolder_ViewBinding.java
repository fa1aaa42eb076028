/*
 * Binds each view of a shopping-cart row holder to the matching child of the row's layout, and
 * later clears those references again. The constructor looks up every id in the given source view
 * and writes the typed view into the target holder's field of the same name. unbind nulls those
 * same fields and then drops the target, so the holder can no longer reach its views through them.
 * A second unbind call throws instead of passing silently.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.NumberView;

/**
 * T lets one binding serve the holder type or any subclass of it; target stays non-null from
 * construction until unbind runs.
 */
public class PurchasingListAdapter$ShoppingCartListViewHolder_ViewBinding<T extends PurchasingListAdapter.ShoppingCartListViewHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread with source being the row's root view, since every id is looked up
   * beneath it.
   */
  @UiThread
  public PurchasingListAdapter$ShoppingCartListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent under source, or the view found is not of the
    // given class, the helper fails with an error naming the field from the quoted text, so layout
    // and holder fields must stay in step.
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.llChildAccessory = Utils.findRequiredViewAsType(source, R.id.llChildAccessory, "field 'llChildAccessory'", LinearLayout.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
    target.tvAddAccessory = Utils.findRequiredViewAsType(source, R.id.tvAddAccessory, "field 'tvAddAccessory'", TextView.class);
    target.rcvChild = Utils.findRequiredViewAsType(source, R.id.rcvChild, "field 'rcvChild'", RecyclerView.class);
    target.llChildAllChecked = Utils.findRequiredViewAsType(source, R.id.llChildAllChecked, "field 'llChildAllChecked'", LinearLayout.class);
    target.llChildCount = Utils.findRequiredViewAsType(source, R.id.llChildCount, "field 'llChildCount'", LinearLayout.class);
    target.cbChildAllChecked = Utils.findRequiredViewAsType(source, R.id.cbChildAllChecked, "field 'cbChildAllChecked'", CheckBox.class);
    target.imgArrows = Utils.findRequiredViewAsType(source, R.id.imgArrows, "field 'imgArrows'", ImageView.class);
    target.tvChildHint = Utils.findRequiredViewAsType(source, R.id.tvChildHint, "field 'tvChildHint'", TextView.class);
    target.tvChildCount = Utils.findRequiredViewAsType(source, R.id.tvChildCount, "field 'tvChildCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Working on a local copy lets the null check and every clear below use one reference.
    T target = this.target;
    // A null target means unbind already ran, and repeating the call is treated as misuse rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbChecked = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvRemark = null;
    target.tvBrand = null;
    target.tvPrice = null;
    target.tvMoneyMark = null;
    target.llChildAccessory = null;
    target.numberView = null;
    target.tvAddAccessory = null;
    target.rcvChild = null;
    target.llChildAllChecked = null;
    target.llChildCount = null;
    target.cbChildAllChecked = null;
    target.imgArrows = null;
    target.tvChildHint = null;
    target.tvChildCount = null;

    // Clearing the target last is what makes the check above fire on any later call.
    this.target = null;
  }
}
