/*
 * Connects SearchProductDetailPopup's annotated fields to views found in an inflated layout and
 * routes four clicks to its onClick. The constructor looks up each id in source, checks its type
 * and assigns it to the target. For the full-text, close, buy and cart views it also installs a
 * debouncing listener and keeps the view, so the listener can be removed later. unbind clears all
 * of those fields and listeners and may be called only once.
 */
package com.caldevik.bp.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MyShutdownHeaderView;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.NumberView;

public class SearchProductDetailPopup_ViewBinding<T extends SearchProductDetailPopup> implements Unbinder {
  /**
   * Popup being bound; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the three view fields below are kept only so unbind can detach their click
   * listeners.
   */
  private View layoutFullTextView;

  private View ivCloseView;

  private View tvNowBuyView;

  private View tvAddShoppingCartView;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, and the
   * quoted description names the field in the message. The annotation marks it for the UI thread.
   */
  @UiThread
  public SearchProductDetailPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.tvShowdown = Utils.findRequiredViewAsType(source, R.id.tvShowdown, "field 'tvShowdown'", TextView.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", MyShutdownHeaderView.class);
    target.imgFullText = Utils.findRequiredViewAsType(source, R.id.imgFullText, "field 'imgFullText'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutFullText, "field 'layoutFullText' and method 'onClick'");
    target.layoutFullText = Utils.castView(view, R.id.layoutFullText, "field 'layoutFullText'", LinearLayout.class);
    layoutFullTextView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on the
    // main thread, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBrandIntroduce = Utils.findRequiredViewAsType(source, R.id.tvBrandIntroduce, "field 'tvBrandIntroduce'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // bgView and leftView are plain View fields, so they are assigned without a type check.
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.leftView = Utils.findRequiredView(source, R.id.leftView, "field 'leftView'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
    view = Utils.findRequiredView(source, R.id.tvNowBuy, "field 'tvNowBuy' and method 'onClick'");
    target.tvNowBuy = Utils.castView(view, R.id.tvNowBuy, "field 'tvNowBuy'", TextView.class);
    tvNowBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddShoppingCart, "field 'tvAddShoppingCart' and method 'onClick'");
    target.tvAddShoppingCart = Utils.castView(view, R.id.tvAddShoppingCart, "field 'tvAddShoppingCart'", TextView.class);
    tvAddShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tvAliasName, "field 'tvAliasName'", TextView.class);
    target.layoutAliasName = Utils.findRequiredViewAsType(source, R.id.layoutAliasName, "field 'layoutAliasName'", LinearLayout.class);
    target.layoutBrand = Utils.findRequiredViewAsType(source, R.id.layoutBrand, "field 'layoutBrand'", LinearLayout.class);
  }

  /**
   * Throws IllegalStateException when called after the bindings were cleared. Fields are nulled
   * before listeners are detached, and target is cleared last.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLoad = null;
    target.tvShowdown = null;
    target.swipeRefreshHeader = null;
    target.imgFullText = null;
    target.layoutFullText = null;
    target.tvBrandIntroduce = null;
    target.scrollView = null;
    target.bgView = null;
    target.leftView = null;
    target.tvName = null;
    target.tvMoneyMark = null;
    target.tvPrice = null;
    target.ivClose = null;
    target.tvBrand = null;
    target.tvRemark = null;
    target.llRemark = null;
    target.numberView = null;
    target.tvNowBuy = null;
    target.tvAddShoppingCart = null;
    target.ivImage = null;
    target.tvAliasName = null;
    target.layoutAliasName = null;
    target.layoutBrand = null;

    // Removing the listeners drops the anonymous classes' references to target, so these views no
    // longer keep the popup reachable.
    layoutFullTextView.setOnClickListener(null);
    layoutFullTextView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvNowBuyView.setOnClickListener(null);
    tvNowBuyView = null;
    tvAddShoppingCartView.setOnClickListener(null);
    tvAddShoppingCartView = null;

    this.target = null;
  }
}
