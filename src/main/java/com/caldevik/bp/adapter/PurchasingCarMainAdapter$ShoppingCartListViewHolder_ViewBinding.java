/*
 * Connects a cart product row holder to its layout. The constructor finds seventeen views by id in
 * the row's root view, among them the nested child RecyclerView and the count and select-all
 * controls, and assigns each to the holder field of the same name. unbind reverses this by nulling
 * every one of those fields and then the held holder, so the row's views can no longer be reached
 * through this binding.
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

public class PurchasingCarMainAdapter$ShoppingCartListViewHolder_ViewBinding<T extends PurchasingCarMainAdapter.ShoppingCartListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PurchasingCarMainAdapter$ShoppingCartListViewHolder_ViewBinding(T target, View source) {
    // The holder is stored first so unbind can reach it. The text passed to each lookup names the
    // field in the exception raised when the id is missing or the view has a different class.
    this.target = target;

    target.llChecked = Utils.findRequiredView(source, R.id.llChecked, "field 'llChecked'");
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.llChildAccessory = Utils.findRequiredViewAsType(source, R.id.llChildAccessory, "field 'llChildAccessory'", LinearLayout.class);
    // NumberView is the app's own widget, so this typed lookup checks the found view against that
    // class.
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
    T target = this.target;
    // target serves as the released flag: it becomes null only when an unbind completes, so a
    // repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llChecked = null;
    target.cbChecked = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvRemark = null;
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

    // target is cleared last so that the null check above holds for any later call.
    this.target = null;
  }
}
