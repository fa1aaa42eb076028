/*
 * Connects a LoginActivity to its layout: the constructor finds the phone and password inputs plus
 * three clickable views (free registration, forgotten password, login button), stores them in the
 * activity's fields and routes each click to the activity's single onClick(View). It keeps its own
 * references to the three clickable views so unbind can detach their listeners and then null every
 * field, after which the binding cannot be used again.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewBtnLogin;

  private View viewTvFreeReg;

  private View viewTvForgetPwd;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    // Lookup and cast are separate steps because the same view is needed both as a field and as a
    // click source; a missing id or wrong type throws, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tvFreeReg, "field 'tvFreeReg' and method 'onClick'");
    target.tvFreeReg = Utils.castView(view, R.id.tvFreeReg, "field 'tvFreeReg'", TextView.class);
    viewTvFreeReg = view;
    // Every handler passes the tapped view through, so onClick has only that view to tell the
    // three sources apart; the debouncing base drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tvForgetPwd, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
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

    target.etPhone = null;
    target.etPwd = null;
    target.tvFreeReg = null;
    target.tvForgetPwd = null;
    target.btnLogin = null;

    // Listeners are removed before the stored views are nulled; each anonymous listener holds
    // target, so leaving it attached would keep the activity reachable through its views.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvFreeReg.setOnClickListener(null);
    viewTvFreeReg = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;

    this.target = null;
  }
}
