/*
 * Connects MainActivity to its layout views. The constructor finds each required view in source
 * and stores it in the activity's field. For the five tabs and one view found only by number, it
 * installs a DebouncingOnClickListener that forwards to target.onClick. The private View fields
 * keep those clickable views, so unbind can detach their listeners after the activity's fields are
 * nulled. Bind before the activity reads any of these fields, and unbind only once, since a second
 * call throws.
 */
package com.caldevik.bp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renberix.view.MyViewPager;

/**
 * Binds content_main into MainActivity: the pager, the five tabs and the bottom bar; the tabs and the
 * view 2131624303 (pinned in res/values/public.xml) go to onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  protected T target;

  /**
   * Held apart from target.rbHome so unbind can still reach the view after clearing that field.
   */
  private View rbHomeView;

  private View rbInquiryView;

  private View rbOrderView;

  private View rbCartView;

  private View rbMeView;

  private View view2131624303;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the layout lacks this id or the view is
    // not a MyViewPager, so a layout mismatch fails at bind time.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyViewPager.class);
    // One lookup feeds both the field and the listener; the description names both, so a missing
    // view reports what needed it.
    view = Utils.findRequiredView(source, R.id.rbHome, "field 'rbHome' and method 'onClick'");
    target.rbHome = Utils.castView(view, R.id.rbHome, "field 'rbHome'", RadioButton.class);
    rbHomeView = view;
    // The debouncing listener ignores further clicks on any such view until the main thread runs
    // the re-enable it posts, so a quick double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbInquiry, "field 'rbInquiry' and method 'onClick'");
    target.rbInquiry = Utils.castView(view, R.id.rbInquiry, "field 'rbInquiry'", RadioButton.class);
    rbInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbOrder, "field 'rbOrder' and method 'onClick'");
    target.rbOrder = Utils.castView(view, R.id.rbOrder, "field 'rbOrder'", RadioButton.class);
    rbOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbCart, "field 'rbCart' and method 'onClick'");
    target.rbCart = Utils.castView(view, R.id.rbCart, "field 'rbCart'", RadioButton.class);
    rbCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbMe, "field 'rbMe' and method 'onClick'");
    target.rbMe = Utils.castView(view, R.id.rbMe, "field 'rbMe'", RadioButton.class);
    rbMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rgGroup, "field 'rgGroup'", RadioGroup.class);
    // flBottom is kept as a plain View with no type check.
    target.flBottom = Utils.findRequiredView(source, R.id.flBottom, "field 'flBottom'");
    target.tvMyMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMyMsgCount, "field 'tvMyMsgCount'", TextView.class);
    // This view gets only a listener and no activity field; onClick has to tell it apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, 2131624303, "method 'onClick'");
    view2131624303 = view;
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
    // target is nulled at the end, so a second unbind fails here instead of touching views already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's view references so the old view tree is not kept alive through the
    // activity.
    target.vpContent = null;
    target.rbHome = null;
    target.rbInquiry = null;
    target.rbOrder = null;
    target.rbCart = null;
    target.rbMe = null;
    target.rgGroup = null;
    target.flBottom = null;
    target.tvMyMsgCount = null;

    // Each listener captures target; clearing them stops the views from holding the activity.
    rbHomeView.setOnClickListener(null);
    rbHomeView = null;
    rbInquiryView.setOnClickListener(null);
    rbInquiryView = null;
    rbOrderView.setOnClickListener(null);
    rbOrderView = null;
    rbCartView.setOnClickListener(null);
    rbCartView = null;
    rbMeView.setOnClickListener(null);
    rbMeView = null;
    view2131624303.setOnClickListener(null);
    view2131624303 = null;

    this.target = null;
  }
}
