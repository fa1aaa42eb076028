/*
 * Connects VinSelectCarFragment_bk's view fields and click handler to a view tree. The constructor
 * looks up each view by id, stores it on the target and routes the camera image and search button
 * through debouncing listeners to the target's onClick. unbind reverses this by clearing the
 * fields and listeners, and can run only once per binding.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class VinSelectCarFragment_bk_ViewBinding<T extends VinSelectCarFragment_bk> implements Unbinder {
  protected T target;

  private View viewImgCamera;

  private View viewBtnSearch;

  @UiThread
  public VinSelectCarFragment_bk_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the source tree or the view has a different
    // type, so a layout missing any of these views fails at bind time.
    target.rcvHistoryCarModel = Utils.findRequiredViewAsType(source, R.id.rcvHistoryCarModel, "field 'rcvHistoryCarModel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    // Kept so unbind can detach the click listener.
    viewImgCamera = view;
    // A debouncing listener ignores clicks that arrive in quick succession, so a double tap opens
    // the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVinNum = Utils.findRequiredViewAsType(source, R.id.etVinNum, "field 'etVinNum'", EditText.class);
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvHistoryCarModel = null;
    target.imgCamera = null;
    target.etVinNum = null;
    target.imgResult = null;
    target.btnSearch = null;
    target.tvHint = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    viewImgCamera.setOnClickListener(null);
    viewImgCamera = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;

    this.target = null;
  }
}
