/*
 * Connects the activity's annotated view fields and its click handler to the views under a given
 * root. The constructor looks up each required id, casts it and stores it in the target's field.
 * For the three clickable ids it also keeps the view and attaches a listener that forwards to
 * target.onClick. unbind clears the fields, detaches those listeners and drops the target, and it
 * can succeed only once.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.ClearEditText;

/**
 * T lets the same binding serve the activity or any subclass of it while still writing the
 * subclass's fields.
 */
public class WriteReturnGoodsInfoActivity_ViewBinding<T extends WriteReturnGoodsInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View llReturnWayView;

  private View btnSureView;

  private View llCustomerBankInfoLayoutView;

  /**
   * ButterKnife's findRequiredView helpers throw when an id is missing from the source or has the
   * wrong type, so every field written here is non-null after construction.
   */
  @UiThread
  public WriteReturnGoodsInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etLogisticsCompanyName = Utils.findRequiredViewAsType(source, R.id.etLogisticsCompanyName, "field 'etLogisticsCompanyName'", ClearEditText.class);
    target.etLogisticsId = Utils.findRequiredViewAsType(source, R.id.etLogisticsId, "field 'etLogisticsId'", ClearEditText.class);
    target.etContactsPhone = Utils.findRequiredViewAsType(source, R.id.etContactsPhone, "field 'etContactsPhone'", ClearEditText.class);
    target.etSendDesc = Utils.findRequiredViewAsType(source, R.id.etSendDesc, "field 'etSendDesc'", ClearEditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
    target.tvReturnWay = Utils.findRequiredViewAsType(source, R.id.tvReturnWay, "field 'tvReturnWay'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.llReturnWay, "field 'llReturnWay' and method 'onClick'");
    target.llReturnWay = Utils.castView(view, R.id.llReturnWay, "field 'llReturnWay'", LinearLayout.class);
    llReturnWayView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives while the current one
    // is still being handled on the main thread, then calls doClick, which passes the view on so
    // the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.etBankNumber, "field 'etBankNumber'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRoId = Utils.findRequiredViewAsType(source, R.id.tvRoId, "field 'tvRoId'", TextView.class);
    target.tvConsigneeName = Utils.findRequiredViewAsType(source, R.id.tvConsigneeName, "field 'tvConsigneeName'", TextView.class);
    target.tvConsigneePhone = Utils.findRequiredViewAsType(source, R.id.tvConsigneePhone, "field 'tvConsigneePhone'", TextView.class);
    target.tvConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tvConsigneeAddress, "field 'tvConsigneeAddress'", TextView.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.etAccountName, "field 'etAccountName'", ClearEditText.class);
    target.llNotBankLayout = Utils.findRequiredViewAsType(source, R.id.llNotBankLayout, "field 'llNotBankLayout'", LinearLayout.class);
    target.etBankAccountName = Utils.findRequiredViewAsType(source, R.id.etBankAccountName, "field 'etBankAccountName'", ClearEditText.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tvProvince, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCustomerBankInfoLayout, "field 'llCustomerBankInfoLayout' and method 'onClick'");
    target.llCustomerBankInfoLayout = Utils.castView(view, R.id.llCustomerBankInfoLayout, "field 'llCustomerBankInfoLayout'", LinearLayout.class);
    llCustomerBankInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCustomerBankInfo = Utils.findRequiredViewAsType(source, R.id.etCustomerBankInfo, "field 'etCustomerBankInfo'", ClearEditText.class);
    target.llBankLayout = Utils.findRequiredViewAsType(source, R.id.llBankLayout, "field 'llBankLayout'", LinearLayout.class);
    target.imgReturnWayRightArrows = Utils.findRequiredViewAsType(source, R.id.imgReturnWayRightArrows, "field 'imgReturnWayRightArrows'", ImageView.class);
  }

  /**
   * A second call throws because target was set to null by the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the field clears work on the same target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etLogisticsCompanyName = null;
    target.etLogisticsId = null;
    target.etContactsPhone = null;
    target.etSendDesc = null;
    target.tvWordCount = null;
    target.tvReturnWay = null;
    target.llReturnWay = null;
    target.etBankNumber = null;
    target.btnSure = null;
    target.tvRoId = null;
    target.tvConsigneeName = null;
    target.tvConsigneePhone = null;
    target.tvConsigneeAddress = null;
    target.etAccountName = null;
    target.llNotBankLayout = null;
    target.etBankAccountName = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llCustomerBankInfoLayout = null;
    target.etCustomerBankInfo = null;
    target.llBankLayout = null;
    target.imgReturnWayRightArrows = null;

    // Removing the listeners stops the views from keeping references that lead back to the
    // activity after unbinding.
    llReturnWayView.setOnClickListener(null);
    llReturnWayView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    llCustomerBankInfoLayoutView.setOnClickListener(null);
    llCustomerBankInfoLayoutView = null;

    // Clearing the target marks this binding as used, which is the state the check at the top of
    // unbind detects.
    this.target = null;
  }
}
