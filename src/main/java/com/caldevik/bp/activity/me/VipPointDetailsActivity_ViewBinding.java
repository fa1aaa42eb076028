/*
 * Binds a VipPointDetailsActivity: the usable and total point texts, the title row, the recycler
 * and swipe layout of the detail list, and the app bar are looked up and stored in its fields,
 * while the points-mall and points-rule rows forward clicks to its onClick(View). unbind clears
 * the six fields and detaches both row listeners, and only one unbind is allowed per binding.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import org.renberix.view.MyRecyclerView;

public class VipPointDetailsActivity_ViewBinding<T extends VipPointDetailsActivity> implements Unbinder {
  protected T target;

  private View viewLlPointsMall;

  private View viewLlPointsRule;

  @UiThread
  public VipPointDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPointUsable = Utils.findRequiredViewAsType(source, R.id.tvPointUsable, "field 'tvPointUsable'", TextView.class);
    target.tvPointTotal = Utils.findRequiredViewAsType(source, R.id.tvPointTotal, "field 'tvPointTotal'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    // The casts are to MyRecyclerView and MySwipeToLoadLayout, so the layout must use those types
    // or construction throws.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // The two point rows have no fields in the activity; viewLlPointsMall and viewLlPointsRule are
    // the only handles for removing their listeners.
    view = Utils.findRequiredView(source, R.id.llPointsMall, "method 'onClick'");
    viewLlPointsMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPointsRule, "method 'onClick'");
    viewLlPointsRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPointUsable = null;
    target.tvPointTotal = null;
    target.llTitle = null;
    target.swipeTarget = null;
    target.swipeLoad = null;
    target.appBar = null;

    // Detaching the row listeners matters because each anonymous listener holds target.
    viewLlPointsMall.setOnClickListener(null);
    viewLlPointsMall = null;
    viewLlPointsRule.setOnClickListener(null);
    viewLlPointsRule = null;

    this.target = null;
  }
}
