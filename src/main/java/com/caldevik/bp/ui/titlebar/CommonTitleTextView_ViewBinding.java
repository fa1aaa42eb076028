/*
 * Looks up the title text view in the source view and stores it in the target's tvTitle, throwing
 * if the id is missing. unbind clears that field and throws if called a second time.
 */
package com.caldevik.bp.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommonTitleTextView_ViewBinding<T extends CommonTitleTextView> implements Unbinder {
  protected T target;

  @UiThread
  public CommonTitleTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
