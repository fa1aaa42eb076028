/*
 * Connects SelectCarMainActivity to its layout by finding the view pager and two radio buttons in
 * a source view and assigning them to the activity's fields. Clicks on either button go to the
 * activity's single onClick method through debouncing listeners. The constructor throws if an id
 * is missing or its view has the wrong type. unbind reverses all of it, and it throws if it runs a
 * second time.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyViewPager;

public class SelectCarMainActivity_ViewBinding<T extends SelectCarMainActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the raw view so that unbind can still detach its listener after the activity's field has
   * been set to null.
   */
  private View rbVinSelectCarView;

  private View rbBrandSelectCarView;

  @UiThread
  public SelectCarMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rbVinSelectCar, "field 'rbVinSelectCar' and method 'onClick'");
    target.rbVinSelectCar = Utils.castView(view, R.id.rbVinSelectCar, "field 'rbVinSelectCar'", RadioButton.class);
    rbVinSelectCarView = view;
    // The debouncing listener drops fast repeat taps, so onClick receives one call per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbBrandSelectCar, "field 'rbBrandSelectCar' and method 'onClick'");
    target.rbBrandSelectCar = Utils.castView(view, R.id.rbBrandSelectCar, "field 'rbBrandSelectCar'", RadioButton.class);
    rbBrandSelectCarView = view;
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
    // A null target means unbind already ran, and that is the only state the check rejects.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;
    target.rbVinSelectCar = null;
    target.rbBrandSelectCar = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    rbVinSelectCarView.setOnClickListener(null);
    rbVinSelectCarView = null;
    rbBrandSelectCarView.setOnClickListener(null);
    rbBrandSelectCarView = null;

    this.target = null;
  }
}
