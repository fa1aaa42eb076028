/*
 * Connects SearchNavigationActivity to its inflated layout: the car text and icon are stored in
 * the activity's fields, and each of the five rows gets a click listener that calls the matching
 * activity method. unbind reverses this and can be called only once.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchNavigationActivity_ViewBinding<T extends SearchNavigationActivity> implements Unbinder {
  protected T target;

  /**
   * Each row view is kept so unbind can detach its listener later.
   */
  private View searchView;
  private View categoryView;
  private View productModelView;
  private View bodyStructureView;
  private View replaceCarView;

  @UiThread
  public SearchNavigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtCurrentCarInfo = Utils.findRequiredViewAsType(source, R.id.txtCurrentCarInfo, "field 'txtCurrentCarInfo'", TextView.class);
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    // findRequiredView throws if the layout lacks the row, so all five ids must exist in the
    // layout.
    searchView = Utils.findRequiredView(source, R.id.rlSearch, "method 'rlSearch'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap opens only one screen.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlSearch();
      }
    });
    categoryView = Utils.findRequiredView(source, R.id.rlCategory, "method 'rlCategory'");
    categoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlCategory();
      }
    });
    productModelView = Utils.findRequiredView(source, R.id.rlProductModel, "method 'rlProductModel'");
    productModelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlProductModel();
      }
    });
    bodyStructureView = Utils.findRequiredView(source, R.id.rlBodyStructure, "method 'rlBodyStructure'");
    bodyStructureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlBodyStructure();
      }
    });
    replaceCarView = Utils.findRequiredView(source, R.id.rlReplaceCar, "method 'rlReplaceCar'");
    replaceCarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlReplaceCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtCurrentCarInfo = null;
    target.imgCarIcon = null;

    // Listeners are removed before the references are dropped so the rows no longer call into the
    // activity.
    searchView.setOnClickListener(null);
    searchView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    productModelView.setOnClickListener(null);
    productModelView = null;
    bodyStructureView.setOnClickListener(null);
    bodyStructureView = null;
    replaceCarView.setOnClickListener(null);
    replaceCarView = null;

    this.target = null;
  }
}
