/*
 * Binds one menu row holder's title text and icon image from its item view by id, failing with an
 * exception if either view is missing or has the wrong type. Unbinding clears both fields and
 * forgets the holder.
 */
package com.caldevik.bp.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class MeFragment$MeAdapter$ViewHolder_ViewBinding<T extends MeFragment.MeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeFragment$MeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvOptionName, "field 'tvTitle'", TextView.class);
    target.imgOption = Utils.findRequiredViewAsType(source, R.id.imgOption, "field 'imgOption'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgOption = null;

    this.target = null;
  }
}
