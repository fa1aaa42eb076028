/*
 * Connects the layout views of a CommonPartsActivity to its fields and sends clicks on two
 * containers to its onClick. The constructor looks up each view by id in the given root view,
 * stores it on the target, and attaches click listeners. unbind clears the fields and listeners,
 * and it may run only once.
 */
package com.caldevik.bp.activity.home;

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

import org.renberix.view.MyRecyclerView;

/**
 * Holds the target until unbind. The null check on target marks whether the bindings have already
 * been cleared.
 */
public class CommonPartsActivity_ViewBinding<T extends CommonPartsActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable view is also kept here, so unbind can detach its listener after target.llChange
   * has already been set to null.
   */
  private View llChangeView;

  private View layoutChangeCarInfoView;

  @UiThread
  public CommonPartsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is not in source or the view has
    // another type. A layout change that drops one of these ids will therefore fail at bind time.
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    View view;
    // A single lookup serves both the field and the click handler, so the same View is cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onClick'");
    target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
    llChangeView = view;
    // Both containers forward to the same target.onClick. It receives the clicked view and must
    // tell the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutChangeCarInfo, "field 'layoutChangeCarInfo' and method 'onClick'");
    target.layoutChangeCarInfo = Utils.castView(view, R.id.layoutChangeCarInfo, "field 'layoutChangeCarInfo'", LinearLayout.class);
    layoutChangeCarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.llChange = null;
    target.layoutChangeCarInfo = null;
    target.swipeTarget = null;
    target.swipeLoad = null;
    target.tvChange = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // activity reachable after unbind.
    llChangeView.setOnClickListener(null);
    llChangeView = null;
    layoutChangeCarInfoView.setOnClickListener(null);
    layoutChangeCarInfoView = null;

    this.target = null;
  }
}
