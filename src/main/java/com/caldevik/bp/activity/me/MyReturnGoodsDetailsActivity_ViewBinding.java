/*
 * Wires the activity's annotated fields to views in its content layout and clears them again. The
 * constructor is run by ButterKnife.bind(activity, contentView) in createContentView. It looks up
 * each required view by id, stores it on the target and attaches the write button's click handler.
 * unbind reverses all of this and may be called only once.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.ShowMultiImagesView;

import org.renberix.view.MyRecyclerView;

public class MyReturnGoodsDetailsActivity_ViewBinding<T extends MyReturnGoodsDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can remove the click listener.
   */
  private View btnWriteReturnInfoView;

  @UiThread
  public MyReturnGoodsDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has another type. A layout change therefore fails here instead of causing a later
    // null.
    target.tvReturnId = Utils.findRequiredViewAsType(source, R.id.tvReturnId, "field 'tvReturnId'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tvReturnMoney, "field 'tvReturnMoney'", TextView.class);
    target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tvReturnTime, "field 'tvReturnTime'", TextView.class);
    target.tvReturnMoneyDirection = Utils.findRequiredViewAsType(source, R.id.tvReturnMoneyDirection, "field 'tvReturnMoneyDirection'", TextView.class);
    target.llReturnMoneyLayout = Utils.findRequiredViewAsType(source, R.id.llReturnMoneyLayout, "field 'llReturnMoneyLayout'", LinearLayout.class);
    target.tvNoPassReason = Utils.findRequiredViewAsType(source, R.id.tvNoPassReason, "field 'tvNoPassReason'", TextView.class);
    target.llNoPassReasonLayout = Utils.findRequiredViewAsType(source, R.id.llNoPassReasonLayout, "field 'llNoPassReasonLayout'", LinearLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductMoney = Utils.findRequiredViewAsType(source, R.id.tvProductMoney, "field 'tvProductMoney'", TextView.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
    target.tvReturnReason = Utils.findRequiredViewAsType(source, R.id.tvReturnReason, "field 'tvReturnReason'", TextView.class);
    target.llReturnReasonLayout = Utils.findRequiredViewAsType(source, R.id.llReturnReasonLayout, "field 'llReturnReasonLayout'", LinearLayout.class);
    target.showMutilateImages = Utils.findRequiredViewAsType(source, R.id.showMutilateImages, "field 'showMutilateImages'", ShowMultiImagesView.class);
    target.llReturnImgLayout = Utils.findRequiredViewAsType(source, R.id.llReturnImgLayout, "field 'llReturnImgLayout'", LinearLayout.class);
    target.rcvReturnInfo = Utils.findRequiredViewAsType(source, R.id.rcvReturnInfo, "field 'rcvReturnInfo'", MyRecyclerView.class);
    target.llReturnInfoLayout = Utils.findRequiredViewAsType(source, R.id.llReturnInfoLayout, "field 'llReturnInfoLayout'", LinearLayout.class);
    // The button is first looked up as a plain View because it serves both the field and the click
    // handler; the description names both for the error text.
    view = Utils.findRequiredView(source, R.id.btnWriteReturnInfo, "field 'btnWriteReturnInfo' and method 'onClick'");
    target.btnWriteReturnInfo = Utils.castView(view, R.id.btnWriteReturnInfo, "field 'btnWriteReturnInfo'", Button.class);
    btnWriteReturnInfoView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap starts the write screen only once.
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
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReturnId = null;
    target.tvStatus = null;
    target.tvReturnMoney = null;
    target.tvReturnTime = null;
    target.tvReturnMoneyDirection = null;
    target.llReturnMoneyLayout = null;
    target.tvNoPassReason = null;
    target.llNoPassReasonLayout = null;
    target.tvProductName = null;
    target.tvProductMoney = null;
    target.tvProductCount = null;
    target.tvReturnReason = null;
    target.llReturnReasonLayout = null;
    target.showMutilateImages = null;
    target.llReturnImgLayout = null;
    target.rcvReturnInfo = null;
    target.llReturnInfoLayout = null;
    target.btnWriteReturnInfo = null;

    // Removing the listener drops its captured reference to the activity.
    btnWriteReturnInfoView.setOnClickListener(null);
    btnWriteReturnInfoView = null;

    this.target = null;
  }
}
