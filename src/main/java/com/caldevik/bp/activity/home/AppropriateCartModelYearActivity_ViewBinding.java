/*
 * Binds swipeTarget to the MyRecyclerView and swipeLoad to the MySwipeToLoadLayout in the
 * activity's inflated content, and nulls both on unbind. getSecondExtraView triggers this binding
 * during onCreate, before refreshYearList sets up swipeTarget.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class AppropriateCartModelYearActivity_ViewBinding<T extends AppropriateCartModelYearActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AppropriateCartModelYearActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeTarget = null;
    target.swipeLoad = null;

    this.target = null;
  }
}
