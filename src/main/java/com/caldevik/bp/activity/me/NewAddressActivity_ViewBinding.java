/*
 * Attaches a NewAddressActivity to its layout: the contact name, phone, province, city, area and
 * detailed-address views are looked up and stored in the activity, while the area row and the
 * confirm button only get click handlers that forward to the activity's onClick(View). unbind
 * detaches those two handlers and nulls the six fields and its own references.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.caldevik.bp.R;
import android.widget.EditText;
import android.widget.TextView;

public class NewAddressActivity_ViewBinding<T extends NewAddressActivity> implements Unbinder {
  protected T target;

  private View viewllArea;
  private View viewbtnSure;

  @UiThread
  public NewAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etContactsName = Utils.findRequiredViewAsType(source, R.id.etContactsName, "field 'etContactsName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tvProvince, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.etAddressInfo = Utils.findRequiredViewAsType(source, R.id.etAddressInfo, "field 'etAddressInfo'", EditText.class);
    // llArea and btnSure have no field in the activity, so they are kept only here, for unbind to
    // reach them; the lookup still throws if either id is absent.
    view = Utils.findRequiredView(source, R.id.llArea, "method 'onClick'");
    viewllArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    viewbtnSure = view;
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
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContactsName = null;
    target.etPhone = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.etAddressInfo = null;

    viewllArea.setOnClickListener(null);
    viewllArea = null;
    viewbtnSure.setOnClickListener(null);
    viewbtnSure = null;

    this.target = null;
  }
}
