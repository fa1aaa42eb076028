/*
 * Fills MeFragment's annotated fields from its inflated content by id and routes clicks on four
 * views to the fragment's onClick through debounced listeners. It is created when
 * createContentView calls ButterKnife.bind, and every lookup throws if the id is missing or has
 * the wrong type. unbind nulls every field, removes the four listeners and can run only once.
 */
package com.caldevik.bp.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.VipLevelView;

import org.renberix.view.MyCircleImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * The four click sources are kept here, two of them with no field on the fragment, so that
   * unbind can detach their listeners.
   */
  private View imgHeadView;

  private View tvCallPhoneView;

  private View messageView;

  private View inviteView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rcvOptionList = Utils.findRequiredViewAsType(source, R.id.rcvOptionList, "field 'rcvOptionList'", RecyclerView.class);
    // The description string is used only in the exception message when the view is missing or
    // cannot be cast.
    view = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.imgHead, "field 'imgHead'", MyCircleImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener ignores a rapid follow-up click on any debounced view, so a double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.llLevelView = Utils.findRequiredViewAsType(source, R.id.llLevelView, "field 'llLevelView'", LinearLayout.class);
    target.llPointView = Utils.findRequiredViewAsType(source, R.id.llPointView, "field 'llPointView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCallPhone, "field 'tvCallPhone' and method 'onClick'");
    target.tvCallPhone = Utils.castView(view, R.id.tvCallPhone, "field 'tvCallPhone'", TextView.class);
    tvCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flUserLogin = Utils.findRequiredViewAsType(source, R.id.flUserLogin, "field 'flUserLogin'", FrameLayout.class);
    target.vlvVipLevel = Utils.findRequiredViewAsType(source, R.id.vlvVipLevel, "field 'vlvVipLevel'", VipLevelView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.flRootLevelView = Utils.findRequiredViewAsType(source, R.id.flRootLevelView, "field 'flRootLevelView'", FrameLayout.class);
    target.flRootPointView = Utils.findRequiredViewAsType(source, R.id.flRootPointView, "field 'flRootPointView'", FrameLayout.class);
    // flRootMessage and flRootInviteView are bound for clicks only; the fragment has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.flRootMessage, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flRootInviteView, "method 'onClick'");
    inviteView = view;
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
    // A repeated unbind throws instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOptionList = null;
    target.imgHead = null;
    target.tvUserName = null;
    target.tvWelcome = null;
    target.llLevelView = null;
    target.llPointView = null;
    target.tvCallPhone = null;
    target.flUserLogin = null;
    target.vlvVipLevel = null;
    target.tvPoint = null;
    target.flRootLevelView = null;
    target.flRootPointView = null;

    // Removing the listeners drops their references to the fragment, which the anonymous listeners
    // capture through target.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvCallPhoneView.setOnClickListener(null);
    tvCallPhoneView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;

    this.target = null;
  }
}
