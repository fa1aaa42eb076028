/*
 * Connects ShowMultiImagesView to its inflated layout. The constructor finds rcvContent by id and
 * stores it in the target's field, throwing if the view is missing or of another type. unbind
 * clears that field and the target, and a second unbind throws.
 */
package com.caldevik.bp.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;

public class ShowMultiImagesView_ViewBinding<T extends ShowMultiImagesView> implements Unbinder {
  protected T target;

  @UiThread
  public ShowMultiImagesView_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvContent = null;

    this.target = null;
  }
}
