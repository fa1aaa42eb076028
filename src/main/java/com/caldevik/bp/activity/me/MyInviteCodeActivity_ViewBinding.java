/*
 * Wires the invite-code screen's views and click handlers. The constructor finds four required
 * views by id and stores them in the activity's fields. It then attaches listeners that forward
 * taps on the copy area to onClick and taps on the share button to btnShare. unbind reverses this
 * by clearing the fields and both listeners, and may run only once.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class MyInviteCodeActivity_ViewBinding<T extends MyInviteCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach this view's listener.
   */
  private View copyCodeView;
  private View shareView;

  @UiThread
  public MyInviteCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tvInviteCode, "field 'tvInviteCode'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    target.layoutInviteList = Utils.findRequiredViewAsType(source, R.id.layoutInviteList, "field 'layoutInviteList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layoutCopyCode, "method 'onClick'");
    copyCodeView = view;
    // The debouncing listener filters out taps that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'btnShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInviteCode = null;
    target.swipeTarget = null;
    target.swipeLoad = null;
    target.layoutInviteList = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
