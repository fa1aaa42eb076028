/*
 * Connects a settings row holder to its views: the constructor looks up the title text, the
 * description text and the divider inside the given row view and stores them on the holder, and
 * unbind() clears those three fields and the target so the views are no longer held.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SettingActivity$SettingAdapter$ViewHolder_ViewBinding<T extends SettingActivity.SettingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity$SettingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvOptionName, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDescription = null;
    target.split = null;

    this.target = null;
  }
}
