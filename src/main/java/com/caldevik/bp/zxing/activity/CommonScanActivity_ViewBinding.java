/*
 * Binds the four ButterKnife view fields of CommonScanActivity from the inflated layout and clears
 * them again on unbind.
 */
package com.caldevik.bp.zxing.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public final class CommonScanActivity_ViewBinding implements Unbinder {
  private CommonScanActivity target;

  @UiThread
  public CommonScanActivity_ViewBinding(CommonScanActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time instead
    // of leaving a null field.
    target.rescan = Utils.findRequiredViewAsType(source, R.id.service_register_rescan, "field 'rescan'", Button.class);
    target.scan_image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scan_image'", ImageView.class);
    target.scan_hint = Utils.findRequiredViewAsType(source, R.id.scan_hint, "field 'scan_hint'", TextView.class);
    target.tv_scan_result = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'tv_scan_result'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonScanActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rescan = null;
    target.scan_image = null;
    target.scan_hint = null;
    target.tv_scan_result = null;
  }
}
