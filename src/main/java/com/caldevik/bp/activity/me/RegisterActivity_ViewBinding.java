/*
 * Binds a RegisterActivity: the code, phone, invite, password and confirm-password inputs and the
 * agreement checkbox become fields, while the get-code text, register button and license text send
 * their clicks to the activity's onClick(View). The get-code text and register button are both
 * fields and click sources; the license text is a click source only. unbind removes the three
 * listeners and nulls every field, and a second call throws.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View viewBtnRegister;

  private View viewTvGetCode;

  private View viewTvLicense;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Lookup and cast are separate so the same view can also be kept in viewTvGetCode for unbind;
    // a wrong view type fails in castView, naming tvGetCode.
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cbSelect, "field 'cbSelect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etInvite = Utils.findRequiredViewAsType(source, R.id.etInvite, "field 'etInvite'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.etSurePwd, "field 'etSurePwd'", EditText.class);
    // tvLicense has no activity field; viewTvLicense is the only reference, used later to clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.tvLicense, "method 'onClick'");
    viewTvLicense = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCode = null;
    target.tvGetCode = null;
    target.cbSelect = null;
    target.btnRegister = null;
    target.etPhone = null;
    target.etInvite = null;
    target.etPwd = null;
    target.etSurePwd = null;

    // Each stored view is cleared right after its listener, so none of them keeps target alive
    // through the anonymous handler.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvLicense.setOnClickListener(null);
    viewTvLicense = null;

    this.target = null;
  }
}
