/*
 * Fills InviteHelpActivity's photo view and progress bar fields from a source view, failing when a
 * view is missing or has the wrong type, and unbind sets them back to null.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyPhotoView;

public class InviteHelpActivity_ViewBinding<T extends InviteHelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteHelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.pv, "field 'imageView'", MyPhotoView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared below, a second unbind throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.pb = null;

    this.target = null;
  }
}
