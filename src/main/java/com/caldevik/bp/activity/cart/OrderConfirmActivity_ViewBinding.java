/*
 * Looks up the order-confirm screen's views inside a source view and stores them in fields of the
 * target activity, and sends clicks from ten views to the target's single onClick(View). The
 * constructor must run on the UI thread and fills every field before any listener can fire.
 * Clickable views are also kept in private fields of this binder so that unbind() can detach their
 * listeners later. unbind() undoes the constructor: it nulls the target's fields, removes the
 * listeners and drops the target, and it may run only once.
 */
package com.caldevik.bp.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.ClearEditText;

/**
 * The type parameter lets a subclass of OrderConfirmActivity be bound with this same binder.
 */
public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind(); a null value is how unbind() detects that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * This field and the nine below it exist so unbind() can reach each clickable view; four of them
   * (invoice, coupon, ship info and product list) plus the others have no target field at all.
   */
  private View newAddressView;

  private View contactsInfoView;

  private View clearCouponView;

  private View invoiceInfoView;

  private View couponInfoView;

  private View shipInfoView;

  private View productListView;

  private View onlinePayView;

  private View collectView;

  private View orderConfirmView;

  @UiThread
  public OrderConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tvContactsName, "field 'tvContactsName'", TextView.class);
    target.tvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tvContactsPhone, "field 'tvContactsPhone'", TextView.class);
    target.tvContactsAddress = Utils.findRequiredViewAsType(source, R.id.tvContactsAddress, "field 'tvContactsAddress'", TextView.class);
    target.tvInvoiceTypeName = Utils.findRequiredViewAsType(source, R.id.tvInvoiceTypeName, "field 'tvInvoiceTypeName'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tvShipName, "field 'tvShipName'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", ClearEditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tvFreight, "field 'tvFreight'", TextView.class);
    target.tvVipDiscount = Utils.findRequiredViewAsType(source, R.id.tvVipDiscount, "field 'tvVipDiscount'", TextView.class);
    target.tvPreferentialMoney = Utils.findRequiredViewAsType(source, R.id.tvPreferentialMoney, "field 'tvPreferentialMoney'", TextView.class);
    target.imgOnlineIcon = Utils.findRequiredViewAsType(source, R.id.imgOnlineIcon, "field 'imgOnlineIcon'", ImageView.class);
    target.imgCollectIcon = Utils.findRequiredViewAsType(source, R.id.imgCollectIcon, "field 'imgCollectIcon'", ImageView.class);
    // Found and cast in two steps because the same view both fills a target field and receives a
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.llNewAddress, "field 'llNewAddress' and method 'onClick'");
    target.llNewAddress = Utils.castView(view, R.id.llNewAddress, "field 'llNewAddress'", LinearLayout.class);
    newAddressView = view;
    // Every listener in this constructor forwards to the same target.onClick, so the activity must
    // tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llContactsInfo, "field 'llContactsInfo' and method 'onClick'");
    target.llContactsInfo = Utils.castView(view, R.id.llContactsInfo, "field 'llContactsInfo'", LinearLayout.class);
    contactsInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tvOrderTotal, "field 'tvOrderTotal'", TextView.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClearCoupon, "field 'imgClearCoupon' and method 'onClick'");
    target.imgClearCoupon = Utils.castView(view, R.id.imgClearCoupon, "field 'imgClearCoupon'", ImageView.class);
    clearCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.llSelectedCoupon = Utils.findRequiredViewAsType(source, R.id.llSelectedCoupon, "field 'llSelectedCoupon'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.tvFreeLessQuota = Utils.findRequiredViewAsType(source, R.id.tvFreeLessQuota, "field 'tvFreeLessQuota'", TextView.class);
    target.tvPayOnlineLessQuota = Utils.findRequiredViewAsType(source, R.id.tvPayOnlineLessQuota, "field 'tvPayOnlineLessQuota'", TextView.class);
    // Assigned as a plain View with no cast, so the target field accepts any View here.
    target.rlPayOnlineLessQuota = Utils.findRequiredView(source, R.id.rlPayOnlineLessQuota, "field 'rlPayOnlineLessQuota'");
    target.rlVipDiscount = Utils.findRequiredViewAsType(source, R.id.rlVipDiscount, "field 'rlVipDiscount'", RelativeLayout.class);
    target.rlFreeLessQuota = Utils.findRequiredViewAsType(source, R.id.rlFreeLessQuota, "field 'rlFreeLessQuota'", RelativeLayout.class);
    // Bound only for clicks: the description names just the method, and the view reference lives
    // only in invoiceInfoView.
    view = Utils.findRequiredView(source, R.id.llInvoiceInfo, "method 'onClick'");
    invoiceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCouponInfo, "method 'onClick'");
    couponInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShipInfo, "method 'onClick'");
    shipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProductList, "method 'onClick'");
    productListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOnlinePay, "method 'onClick'");
    onlinePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCollect, "method 'onClick'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root content view is clickable too and forwards to the same onClick.
    view = Utils.findRequiredView(source, R.id.content_order_confirm, "method 'onClick'");
    orderConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor, and on the view owner's side before the
   * target is discarded.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here because the last step of the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops the activity from keeping the view tree reachable after
    // unbinding.
    target.tvContactsName = null;
    target.tvContactsPhone = null;
    target.tvContactsAddress = null;
    target.tvInvoiceTypeName = null;
    target.tvCoupon = null;
    target.tvShipName = null;
    target.etRemark = null;
    target.tvAmount = null;
    target.tvFreight = null;
    target.tvVipDiscount = null;
    target.tvPreferentialMoney = null;
    target.imgOnlineIcon = null;
    target.imgCollectIcon = null;
    target.llNewAddress = null;
    target.llContactsInfo = null;
    target.tvOrderTotal = null;
    target.tvProductCount = null;
    target.imgClearCoupon = null;
    target.tvCouponValue = null;
    target.llSelectedCoupon = null;
    target.llBottom = null;
    target.tvFreeLessQuota = null;
    target.tvPayOnlineLessQuota = null;
    target.rlPayOnlineLessQuota = null;
    target.rlVipDiscount = null;
    target.rlFreeLessQuota = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity; the stored views are then dropped as well.
    newAddressView.setOnClickListener(null);
    newAddressView = null;
    contactsInfoView.setOnClickListener(null);
    contactsInfoView = null;
    clearCouponView.setOnClickListener(null);
    clearCouponView = null;
    invoiceInfoView.setOnClickListener(null);
    invoiceInfoView = null;
    couponInfoView.setOnClickListener(null);
    couponInfoView = null;
    shipInfoView.setOnClickListener(null);
    shipInfoView = null;
    productListView.setOnClickListener(null);
    productListView = null;
    onlinePayView.setOnClickListener(null);
    onlinePayView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    orderConfirmView.setOnClickListener(null);
    orderConfirmView = null;

    // Cleared last so the guard above only trips once every other step has finished.
    this.target = null;
  }
}
