/*
 * Binds the four views of SearchResultOfKeyWordActivity's layout to its fields by id and clears
 * them again. The constructor fails if any id is missing from source or has another view type.
 * unbind nulls every field and then drops the target, so only the first call succeeds.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class SearchResultOfKeyWordActivity_ViewBinding<T extends SearchResultOfKeyWordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultOfKeyWordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // The layout id swipe_target feeds the field named swipeTarget.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, this check makes a second unbind throw instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.tvHint = null;
    target.swipeTarget = null;

    this.target = null;
  }
}
