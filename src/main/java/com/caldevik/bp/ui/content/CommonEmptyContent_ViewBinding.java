/*
 * ButterKnife binding for CommonEmptyContent. The constructor looks up the four required child
 * views by id in the inflated source and assigns them to the target's package-private fields,
 * failing if any id is missing or has the wrong type. unbind nulls those fields and forgets the
 * target.
 */
package com.caldevik.bp.ui.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommonEmptyContent_ViewBinding<T extends CommonEmptyContent> implements Unbinder {
  protected T target;

  @UiThread
  public CommonEmptyContent_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTop'", FrameLayout.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.flBottom, "field 'flBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvText = null;
    target.flTop = null;
    target.flBottom = null;

    this.target = null;
  }
}
