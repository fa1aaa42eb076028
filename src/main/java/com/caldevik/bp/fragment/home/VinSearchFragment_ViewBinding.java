/*
 * Connects VinSearchFragment's annotated fields to views in its layout and sends clicks on the
 * camera icon and the search button to its onClick. The constructor looks up every view and throws
 * if one is missing. unbind reverses this by setting the fields to null and removing both click
 * listeners, and it may be called only once.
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

public class VinSearchFragment_ViewBinding<T extends VinSearchFragment> implements Unbinder {
  protected T target;

  private View imgCameraView;

  private View btnSearchView;

  @UiThread
  public VinSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rcvHistoryCarModel = Utils.findRequiredViewAsType(source, R.id.rcvHistoryCarModel, "field 'rcvHistoryCarModel'", RecyclerView.class);
    // The view is also kept in imgCameraView, so unbind can still remove its listener after the
    // fragment's field has been set to null.
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    imgCameraView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap cannot start the camera twice.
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
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // Not cast to a narrower type, because the fragment only changes its visibility.
    target.layoutSearchResult = Utils.findRequiredView(source, R.id.layoutSearchResult, "field 'layoutSearchResult'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvHistoryCarModel = null;
    target.imgCamera = null;
    target.etVinNum = null;
    target.imgResult = null;
    target.btnSearch = null;
    target.tvHint = null;
    target.layoutSearchResult = null;

    // Removing the listeners before dropping the references keeps a late click from reaching a
    // fragment whose fields are already null.
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
