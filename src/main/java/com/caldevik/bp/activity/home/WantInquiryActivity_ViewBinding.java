/*
 * Connects WantInquiryActivity's view fields to views found under a given root and sends clicks on
 * three of them to the activity's onClick. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target; imgCarIcon, tvCarInfo and llChange also get a
 * debounced click listener and are kept in private fields. unbind undoes all of this and may run
 * only once.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;
import org.renberix.view.MyViewPager;

public class WantInquiryActivity_ViewBinding<T extends WantInquiryActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View viewImgCarIcon;

  private View viewTvCarInfo;

  private View viewLlChange;

  @UiThread
  public WantInquiryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when source has no view with the id, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.imgCarIcon, "field 'imgCarIcon' and method 'onClick'");
    target.imgCarIcon = Utils.castView(view, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    viewImgCarIcon = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until a reset it
    // posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarInfo, "field 'tvCarInfo' and method 'onClick'");
    target.tvCarInfo = Utils.castView(view, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    viewTvCarInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onClick'");
    target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
    viewLlChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views only get fields, with no click listener.
    target.rcvChoice = Utils.findRequiredViewAsType(source, R.id.rcvChoice, "field 'rcvChoice'", MyRecyclerView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.llChange = null;
    target.rcvChoice = null;
    target.vpContent = null;

    // The listeners are removed so the views no longer reach the activity through them.
    viewImgCarIcon.setOnClickListener(null);
    viewImgCarIcon = null;
    viewTvCarInfo.setOnClickListener(null);
    viewTvCarInfo = null;
    viewLlChange.setOnClickListener(null);
    viewLlChange = null;

    this.target = null;
  }
}
