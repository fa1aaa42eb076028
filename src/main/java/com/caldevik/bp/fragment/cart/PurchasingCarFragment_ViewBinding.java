/*
 * Binds a cart fragment's views and click handlers with ButterKnife. The constructor looks up each
 * view by id in source, stores it in the target's fields, and routes clicks on two of them to
 * target.onClick. unbind clears every field and listener and may run only once, since a second
 * call finds target null and throws. The two clickable views are kept in private fields so unbind
 * can remove their listeners.
 */
package com.caldevik.bp.fragment.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.caldevik.bp.R;

public class PurchasingCarFragment_ViewBinding<T extends PurchasingCarFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener set on it; addPartsView does the same.
   */
  private View submitEditView;

  private View addPartsView;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is missing from source or
   * the view has another type, naming the quoted field in the message.
   */
  @UiThread
  public PurchasingCarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSubmitEdit, "field 'tvSubmitEdit' and method 'onClick'");
    target.tvSubmitEdit = Utils.castView(view, R.id.tvSubmitEdit, "field 'tvSubmitEdit'", TextView.class);
    submitEditView = view;
    // The debouncing listener ignores repeat clicks until the next main-loop pass, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAddParts, "field 'llAddParts' and method 'onClick'");
    target.llAddParts = Utils.castView(view, R.id.llAddParts, "field 'llAddParts'", LinearLayout.class);
    addPartsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.cbAllChecked = Utils.findRequiredViewAsType(source, R.id.cbAllChecked, "field 'cbAllChecked'", CheckBox.class);
    target.llAllChecked = Utils.findRequiredViewAsType(source, R.id.llAllChecked, "field 'llAllChecked'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.allChecked = Utils.findRequiredView(source, R.id.allChecked, "field 'allChecked'");
    target.llMoneyAndAdd = Utils.findRequiredViewAsType(source, R.id.llMoneyAndAdd, "field 'llMoneyAndAdd'", LinearLayout.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clears act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;
    target.swipeLoad = null;
    target.tvSubmitEdit = null;
    target.tvTotalPrice = null;
    target.llAddParts = null;
    target.llBottom = null;
    target.cbAllChecked = null;
    target.llAllChecked = null;
    target.allChecked = null;
    target.llMoneyAndAdd = null;
    target.tvMoneyMark = null;
    target.llEmpty = null;
    target.llContent = null;

    // The listeners are removed before the references are dropped, so these views no longer call
    // into the fragment after unbind.
    submitEditView.setOnClickListener(null);
    submitEditView = null;
    addPartsView.setOnClickListener(null);
    addPartsView = null;

    this.target = null;
  }
}
