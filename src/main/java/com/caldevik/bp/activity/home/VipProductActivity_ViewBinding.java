/*
 * Connects VipProductActivity to its views. The constructor fills eight fields from source and
 * puts a debounced listener that calls target.onClick on six views. unbind clears the fields first
 * and then the listeners. The six listener views are kept in private fields, so they stay
 * reachable after the activity's fields are nulled. Brand and classify each have both a row and
 * its text wired, so onClick may receive either id for the same choice.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

public class VipProductActivity_ViewBinding<T extends VipProductActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind.
   */
  protected T target;

  /**
   * These six fields exist only so unbind can remove the listeners.
   */
  private View imgClearCarInfoView;

  private View rlCarModelView;

  private View rlBrandView;

  private View tvBrandView;

  private View rlClassifyView;

  private View tvClassifyView;

  @UiThread
  public VipProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the type does not match.
    target.imgClearCarInfo = Utils.findRequiredViewAsType(source, R.id.imgClearCarInfo, "field 'imgClearCarInfo'", ImageView.class);
    // flCarLayout is taken as a plain View without a type check.
    target.flCarLayout = Utils.findRequiredView(source, R.id.flCarLayout, "field 'flCarLayout'");
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    // The field name differs from the layout id: swipeToLoadLayout comes from swipeLoad.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeToLoadLayout'", MySwipeToLoadLayout.class);
    // rcvContent comes from the swipe_target id and is typed only as RecyclerView.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rcvContent'", RecyclerView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tvClassify, "field 'tvClassify'", TextView.class);
    // imgClearCarInfo is looked up a second time for its listener, apart from the field above.
    view = Utils.findRequiredView(source, R.id.imgClearCarInfo, "method 'onClick'");
    imgClearCarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlCarModel gets a listener but no field, while tvCarModel has a field and no listener.
    view = Utils.findRequiredView(source, R.id.rlCarModel, "method 'onClick'");
    rlCarModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBrand, "method 'onClick'");
    rlBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvBrand has its own listener besides rlBrand's; onClick gets the view actually clicked, so
    // it can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.tvBrand, "method 'onClick'");
    tvBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClassify, "method 'onClick'");
    rlClassifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pairing as brand: tvClassify and rlClassify both reach onClick.
    view = Utils.findRequiredView(source, R.id.tvClassify, "method 'onClick'");
    tvClassifyView = view;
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
    // target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgClearCarInfo = null;
    target.flCarLayout = null;
    target.imgCarIcon = null;
    target.swipeToLoadLayout = null;
    target.rcvContent = null;
    target.tvCarModel = null;
    target.tvBrand = null;
    target.tvClassify = null;

    // Listeners capture target; detaching them stops the views from holding the activity.
    imgClearCarInfoView.setOnClickListener(null);
    imgClearCarInfoView = null;
    rlCarModelView.setOnClickListener(null);
    rlCarModelView = null;
    rlBrandView.setOnClickListener(null);
    rlBrandView = null;
    tvBrandView.setOnClickListener(null);
    tvBrandView = null;
    rlClassifyView.setOnClickListener(null);
    rlClassifyView = null;
    tvClassifyView.setOnClickListener(null);
    tvClassifyView = null;

    this.target = null;
  }
}
