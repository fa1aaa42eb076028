/*
 * Looks up the shopping cart fragment's views inside a source view and stores them in the
 * fragment's fields. It also sends clicks on the select-all checkbox, the confirm button and the
 * select-all row to the fragment's single onClick method through debouncing listeners. Because the
 * constructor fills the fields, the fragment can only use them after this object exists. The three
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears
 * every field it set and may run only once.
 */
package com.caldevik.bp.fragment.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class ShoppingCartContentFragment_ViewBinding<T extends ShoppingCartContentFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view only so unbind can remove its listener; the same view is also stored in
   * the fragment's cbAllChecked field.
   */
  private View cbAllCheckedView;

  private View btnSureView;

  /**
   * The llAllChecked row has no field on the fragment, so this reference is the only one kept for
   * it.
   */
  private View llAllCheckedView;

  @UiThread
  public ShoppingCartContentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source view, naming the field in
    // the message; findRequiredViewAsType also fails if the view has a different type.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rcvContent'", MyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cbAllChecked, "field 'cbAllChecked' and method 'onClick'");
    target.cbAllChecked = Utils.castView(view, R.id.cbAllChecked, "field 'cbAllChecked'", CheckBox.class);
    cbAllCheckedView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCountMoney = Utils.findRequiredViewAsType(source, R.id.llCountMoney, "field 'llCountMoney'", LinearLayout.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
    target.tvProductTotal = Utils.findRequiredViewAsType(source, R.id.tvProductTotal, "field 'tvProductTotal'", TextView.class);
    target.llTotalLayout = Utils.findRequiredViewAsType(source, R.id.llTotalLayout, "field 'llTotalLayout'", LinearLayout.class);
    // This row gets only a click listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.llAllChecked, "method 'onClick'");
    llAllCheckedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target and then nulling it makes a second unbind call throw instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContent = null;
    target.cbAllChecked = null;
    target.btnSure = null;
    target.llCountMoney = null;
    target.swipeLoad = null;
    target.tvProductCount = null;
    target.tvProductTotal = null;
    target.llTotalLayout = null;

    // Removes the listeners so the detached views no longer hold the anonymous classes that
    // capture target.
    cbAllCheckedView.setOnClickListener(null);
    cbAllCheckedView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    llAllCheckedView.setOnClickListener(null);
    llAllCheckedView = null;
  }
}
