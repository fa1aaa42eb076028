/*
 * Finds each required view of the popup content by id and stores it in the target's fields. A
 * missing view, or one of the wrong type, fails here with the quoted field name. The add-to-cart
 * and buy-now buttons both forward to target.onClick, so the target tells them apart by the view
 * it receives. unbind undoes all of this and may run only once.
 */
package com.caldevik.bp.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.NumberView;

/**
 * Binds popup_content_add_shopping_cart into the popup; both buttons go to onClick.
 */
public class AddShoppingCartPopup_ViewBinding<T extends AddShoppingCartPopup> implements Unbinder {
  /**
   * Set to null by unbind; the next unbind call checks it.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener. tvNowBuy has no field on the target, so this is
   * its only reference.
   */
  private View tvAddShoppingCartView;

  private View tvNowBuyView;

  @UiThread
  public AddShoppingCartPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAddShoppingCart, "field 'tvAddShoppingCart' and method 'onClick'");
    target.tvAddShoppingCart = Utils.castView(view, R.id.tvAddShoppingCart, "field 'tvAddShoppingCart'", TextView.class);
    tvAddShoppingCartView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
    // Only the click method is bound here; the view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.tvNowBuy, "method 'onClick'");
    tvNowBuyView = view;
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
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPrice = null;
    target.tvBrand = null;
    target.tvName = null;
    target.ivImage = null;
    target.ivClose = null;
    target.bgView = null;
    target.llRemark = null;
    target.tvRemark = null;
    target.tvAddShoppingCart = null;
    target.tvNumber = null;
    target.numberView = null;

    // The listeners are removed, so the views no longer reach the popup through their click
    // handlers.
    tvAddShoppingCartView.setOnClickListener(null);
    tvAddShoppingCartView = null;
    tvNowBuyView.setOnClickListener(null);
    tvNowBuyView = null;

    this.target = null;
  }
}
