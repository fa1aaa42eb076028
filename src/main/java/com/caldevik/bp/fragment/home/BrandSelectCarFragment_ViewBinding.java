/*
 * Looks up the brand list, the letter dialog text and the side bar in a source view and assigns
 * them to BrandSelectCarFragment's fields. unbind nulls those three fields and throws if it is
 * called a second time.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.SideBar;
import org.renberix.view.StickyListHeadersListView;

public class BrandSelectCarFragment_ViewBinding<T extends BrandSelectCarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BrandSelectCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with a message naming the field.
    target.slhContent = Utils.findRequiredViewAsType(source, R.id.slhContent, "field 'slhContent'", StickyListHeadersListView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
    target.sbSideBar = Utils.findRequiredViewAsType(source, R.id.sbSideBar, "field 'sbSideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slhContent = null;
    target.tvDialog = null;
    target.sbSideBar = null;
  }
}
