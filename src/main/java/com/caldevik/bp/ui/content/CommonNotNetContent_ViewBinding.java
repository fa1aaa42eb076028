/*
 * ButterKnife binding for CommonNotNetContent. It finds the required image and reload button by id
 * in the inflated source and stores them on the target, throwing if either is missing or mistyped.
 * unbind clears both fields and the target, and throws IllegalStateException if it has already
 * run.
 */
package com.caldevik.bp.ui.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommonNotNetContent_ViewBinding<T extends CommonNotNetContent> implements Unbinder {
  protected T target;

  @UiThread
  public CommonNotNetContent_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnReLoad = Utils.findRequiredViewAsType(source, R.id.btnReLoad, "field 'btnReLoad'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.btnReLoad = null;

    this.target = null;
  }
}
