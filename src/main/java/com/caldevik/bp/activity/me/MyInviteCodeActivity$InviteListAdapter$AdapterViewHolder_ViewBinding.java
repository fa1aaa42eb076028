/*
 * Connects one invite-list row holder to the views in its row layout. The constructor looks up the
 * separator and three text views by id and stores them in the holder's fields, and unbind clears
 * them again. Unbind may run only once.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class MyInviteCodeActivity$InviteListAdapter$AdapterViewHolder_ViewBinding<T extends MyInviteCodeActivity.InviteListAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyInviteCodeActivity$InviteListAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.topSplit = Utils.findRequiredView(source, R.id.topSplit, "field 'topSplit'");
    target.tvInviteUser = Utils.findRequiredViewAsType(source, R.id.tvInviteUser, "field 'tvInviteUser'", TextView.class);
    target.tvInviteTime = Utils.findRequiredViewAsType(source, R.id.tvInviteTime, "field 'tvInviteTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topSplit = null;
    target.tvInviteUser = null;
    target.tvInviteTime = null;
    target.tvStatus = null;

    this.target = null;
  }
}
