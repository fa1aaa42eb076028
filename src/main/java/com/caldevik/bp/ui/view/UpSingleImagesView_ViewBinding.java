/*
 * Fills the two ImageView fields of an UpSingleImagesView from a source view, and later clears
 * them. The constructor finds each view by id and requires it to exist with the ImageView type.
 * unbind nulls both fields and the stored target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class UpSingleImagesView_ViewBinding<T extends UpSingleImagesView> implements Unbinder {
  protected T target;

  @UiThread
  public UpSingleImagesView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.imgClear, "field 'imgClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.imgClear = null;

    this.target = null;
  }
}
