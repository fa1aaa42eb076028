/*
 * Connects a return-info row holder to its two text views. The constructor looks up the key and
 * value TextViews in the row view and stores them on the holder, and unbind clears them again.
 * ButterKnife.bind(holder, itemView) in bindButterKnife is what creates it.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class MyReturnGoodsDetailsActivity$ReturnInfoAdapter$AdapterViewHolder_ViewBinding<T extends MyReturnGoodsDetailsActivity.ReturnInfoAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyReturnGoodsDetailsActivity$ReturnInfoAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvReturnInfoKey = Utils.findRequiredViewAsType(source, R.id.tvReturnInfoKey, "field 'tvReturnInfoKey'", TextView.class);
    target.tvReturnInfoValue = Utils.findRequiredViewAsType(source, R.id.tvReturnInfoValue, "field 'tvReturnInfoValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReturnInfoKey = null;
    target.tvReturnInfoValue = null;

    this.target = null;
  }
}
