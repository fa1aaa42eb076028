/*
 * Binds LoginSuccessActivity's two buttons. The constructor finds each required view in source,
 * casts it to Button, stores it in the target's field and installs a click listener that forwards
 * to target.onClick. unbind undoes all of this: it clears the fields and listeners and then drops
 * the target.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class LoginSuccessActivity_ViewBinding<T extends LoginSuccessActivity> implements Unbinder {
  protected T target;

  private View btnCallPhoneView;

  private View btnReEditInfoView;

  @UiThread
  public LoginSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id; the view is
    // kept so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btnCallPhone, "field 'btnCallPhone' and method 'onClick'");
    target.btnCallPhone = Utils.castView(view, R.id.btnCallPhone, "field 'btnCallPhone'", Button.class);
    btnCallPhoneView = view;
    // The debouncing listener drops a second tap that comes too soon after the first, across bound
    // views, so onClick is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReEditInfo, "field 'btnReEditInfo' and method 'onClick'");
    target.btnReEditInfo = Utils.castView(view, R.id.btnReEditInfo, "field 'btnReEditInfo'", Button.class);
    btnReEditInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCallPhone = null;
    target.btnReEditInfo = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // target.
    btnCallPhoneView.setOnClickListener(null);
    btnCallPhoneView = null;
    btnReEditInfoView.setOnClickListener(null);
    btnReEditInfoView = null;

    this.target = null;
  }
}
