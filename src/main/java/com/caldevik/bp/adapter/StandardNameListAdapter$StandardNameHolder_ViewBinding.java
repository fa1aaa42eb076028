/*
 * Binds the two views of a StandardNameHolder by id when constructed and clears them in unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, naming the quoted
 * field in the message.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class StandardNameListAdapter$StandardNameHolder_ViewBinding<T extends StandardNameListAdapter.StandardNameHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StandardNameListAdapter$StandardNameHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvStandardName = Utils.findRequiredViewAsType(source, R.id.tvStandardName, "field 'tvStandardName'", TextView.class);
    target.rlStandardName = Utils.findRequiredViewAsType(source, R.id.rlStandardName, "field 'rlStandardName'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStandardName = null;
    target.rlStandardName = null;

    this.target = null;
  }
}
