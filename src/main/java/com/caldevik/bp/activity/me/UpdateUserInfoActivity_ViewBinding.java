/*
 * Binds the contact-edit layout to an UpdateUserInfoActivity. The constructor fills five view
 * fields and sends clicks on the phone row and the confirm button to onClick; the name row and
 * both text fields get no listener. unbind clears those fields and listeners once, and a second
 * call throws.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class UpdateUserInfoActivity_ViewBinding<T extends UpdateUserInfoActivity> implements Unbinder {
  protected T target;

  private View viewLlContactsPhone;

  private View viewBtnSure;

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etContactsName = Utils.findRequiredViewAsType(source, R.id.etContactsName, "field 'etContactsName'", EditText.class);
    target.llContactsName = Utils.findRequiredViewAsType(source, R.id.llContactsName, "field 'llContactsName'", LinearLayout.class);
    target.etContactsPhone = Utils.findRequiredViewAsType(source, R.id.etContactsPhone, "field 'etContactsPhone'", EditText.class);
    // The phone row is looked up once as a plain View, so the same reference serves the cast
    // field, the saved viewLlContactsPhone and the click listener.
    view = Utils.findRequiredView(source, R.id.llContactsPhone, "field 'llContactsPhone' and method 'onClick'");
    target.llContactsPhone = Utils.castView(view, R.id.llContactsPhone, "field 'llContactsPhone'", LinearLayout.class);
    viewLlContactsPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContactsName = null;
    target.llContactsName = null;
    target.etContactsPhone = null;
    target.llContactsPhone = null;
    target.btnSure = null;

    // Detaching the listeners drops the anonymous classes' reference to target, so the views no
    // longer hold the activity after unbinding.
    viewLlContactsPhone.setOnClickListener(null);
    viewLlContactsPhone = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;

    this.target = null;
  }
}
