/*
 * Connects the fields of a NewHomeFragment to views looked up under a root view, and routes clicks
 * on six of those views to the fragment's single onClick(View). The constructor fills every target
 * field. For each clickable view it also keeps its own reference, so the listener can be removed
 * later. unbind is meant to run once, when the views go away: it nulls the target's fields,
 * detaches the six listeners and drops the target, and any further call throws.
 */
package com.caldevik.bp.fragment.main;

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
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyGridView;
import org.renberix.view.MyRecyclerView;

public class NewHomeFragment_ViewBinding<T extends NewHomeFragment> implements Unbinder {
  /**
   * Null after unbind; unbind checks this to refuse a second call.
   */
  protected T target;

  /**
   * This and the five fields below hold the clickable views only so that unbind can remove their
   * listeners after the target's own fields are nulled.
   */
  private View tvCarInfoView;

  private View layoutCarIconView;

  private View layoutPartsView;

  private View layoutAskPriceView;

  private View layoutCouponView;

  private View layoutVipProductView;

  @UiThread
  public NewHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the target field, remembered in
    // its own field here and given a listener.
    View view;
    // Throws if source has no view with this id or the view is not an ImageView; the quoted text
    // names the field in that error.
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.layoutChangeCarInfo = Utils.findRequiredViewAsType(source, R.id.layoutChangeCarInfo, "field 'layoutChangeCarInfo'", LinearLayout.class);
    // Lookup and cast are split because the same view also needs a listener, so the error text
    // names the onClick method too.
    view = Utils.findRequiredView(source, R.id.tvCarInfo, "field 'tvCarInfo' and method 'onClick'");
    target.tvCarInfo = Utils.castView(view, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    tvCarInfoView = view;
    // All six listeners forward the clicked view to target.onClick, so the fragment must tell the
    // sources apart from that argument; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCarIcon, "field 'layoutCarIcon' and method 'onClick'");
    // No cast here: the view is stored in the target as a plain View.
    target.layoutCarIcon = view;
    layoutCarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutParts, "field 'layoutParts' and method 'onClick'");
    target.layoutParts = Utils.castView(view, R.id.layoutParts, "field 'layoutParts'", LinearLayout.class);
    layoutPartsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAskPrice, "field 'layoutAskPrice' and method 'onClick'");
    target.layoutAskPrice = Utils.castView(view, R.id.layoutAskPrice, "field 'layoutAskPrice'", LinearLayout.class);
    layoutAskPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon' and method 'onClick'");
    target.layoutCoupon = Utils.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'", LinearLayout.class);
    layoutCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutVipProduct, "field 'layoutVipProduct' and method 'onClick'");
    target.layoutVipProduct = Utils.castView(view, R.id.layoutVipProduct, "field 'layoutVipProduct'", LinearLayout.class);
    layoutVipProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining nine views are bound without listeners, so unbind only nulls their fields.
    target.rcvBanner1 = Utils.findRequiredViewAsType(source, R.id.rcvBanner1, "field 'rcvBanner1'", MyRecyclerView.class);
    target.layoutBanner1 = Utils.findRequiredViewAsType(source, R.id.layoutBanner1, "field 'layoutBanner1'", LinearLayout.class);
    target.grvHotsProduct = Utils.findRequiredViewAsType(source, R.id.grvHotsProduct, "field 'grvHotsProduct'", MyGridView.class);
    target.layoutHotsProduct = Utils.findRequiredViewAsType(source, R.id.layoutHotsProduct, "field 'layoutHotsProduct'", LinearLayout.class);
    target.rcvQuestion = Utils.findRequiredViewAsType(source, R.id.rcvQuestion, "field 'rcvQuestion'", MyRecyclerView.class);
    target.layoutQuestion = Utils.findRequiredViewAsType(source, R.id.layoutQuestion, "field 'layoutQuestion'", LinearLayout.class);
    target.rcvBanner2 = Utils.findRequiredViewAsType(source, R.id.rcvBanner2, "field 'rcvBanner2'", MyRecyclerView.class);
    target.layoutBanner2 = Utils.findRequiredViewAsType(source, R.id.layoutBanner2, "field 'layoutBanner2'", LinearLayout.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the fragment from holding views after they are gone; code
    // that reads them afterwards gets null.
    target.imgCarIcon = null;
    target.layoutChangeCarInfo = null;
    target.tvCarInfo = null;
    target.layoutCarIcon = null;
    target.layoutParts = null;
    target.layoutAskPrice = null;
    target.layoutCoupon = null;
    target.layoutVipProduct = null;
    target.rcvBanner1 = null;
    target.layoutBanner1 = null;
    target.grvHotsProduct = null;
    target.layoutHotsProduct = null;
    target.rcvQuestion = null;
    target.layoutQuestion = null;
    target.rcvBanner2 = null;
    target.layoutBanner2 = null;
    target.swipeLoad = null;

    // Listeners come off before the references are dropped, so these views can no longer call into
    // the target.
    tvCarInfoView.setOnClickListener(null);
    tvCarInfoView = null;
    layoutCarIconView.setOnClickListener(null);
    layoutCarIconView = null;
    layoutPartsView.setOnClickListener(null);
    layoutPartsView = null;
    layoutAskPriceView.setOnClickListener(null);
    layoutAskPriceView = null;
    layoutCouponView.setOnClickListener(null);
    layoutCouponView = null;
    layoutVipProductView.setOnClickListener(null);
    layoutVipProductView = null;

    // Marks this binding as spent for the check at the top.
    this.target = null;
  }
}
