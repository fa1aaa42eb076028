/*
 * Binds the purchasing-list fragment's views and click handlers to a layout, and releases them
 * again. The constructor looks up each view by id in source and stores it in the matching field of
 * target. Four of those views also get a listener, and all four listeners call target.onClick.
 * unbind nulls those fields, detaches the four listeners and clears target, so it may run only
 * once per binding.
 */
package com.caldevik.bp.fragment.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class PurchasingListFragment_ViewBinding<T extends PurchasingListFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on this view; the other three view fields
   * below serve the same purpose.
   */
  private View viewTvCarInfo;

  private View viewTvSubmitEdit;

  private View viewLlAddParts;

  private View viewFlCarLayout;

  @UiThread
  public PurchasingListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id or the view is of another class, so the
    // layout must contain every id used here.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    // A clickable view is first fetched as a plain View, then cast for the field, remembered and
    // given a listener. All four route to target.onClick, which must tell them apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.tvSubmitEdit, "field 'tvSubmitEdit' and method 'onClick'");
    target.tvSubmitEdit = Utils.castView(view, R.id.tvSubmitEdit, "field 'tvSubmitEdit'", TextView.class);
    viewTvSubmitEdit = view;
    // The debouncing base class drops further clicks that arrive before the first is handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAddParts, "field 'llAddParts' and method 'onClick'");
    target.llAddParts = Utils.castView(view, R.id.llAddParts, "field 'llAddParts'", LinearLayout.class);
    viewLlAddParts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvCarInfo, "field 'tvCarInfo' and method 'onClick'");
    target.tvCarInfo = Utils.castView(view, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    viewTvCarInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAllChecked = Utils.findRequiredViewAsType(source, R.id.cbAllChecked, "field 'cbAllChecked'", CheckBox.class);
    target.llAllChecked = Utils.findRequiredViewAsType(source, R.id.llAllChecked, "field 'llAllChecked'", LinearLayout.class);
    target.llMoneyAndAdd = Utils.findRequiredViewAsType(source, R.id.llMoneyAndAdd, "field 'llMoneyAndAdd'", LinearLayout.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tvMoneyMark, "field 'tvMoneyMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flCarLayout, "field 'flCarLayout' and method 'onClick'");
    target.flCarLayout = Utils.castView(view, R.id.flCarLayout, "field 'flCarLayout'", FrameLayout.class);
    viewFlCarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChange = Utils.findRequiredViewAsType(source, R.id.llChange, "field 'llChange'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before the null check lets a repeated call throw at once instead of
    // failing partway through.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the fragment drop its references to views of a layout that is going
    // away.
    target.swipeTarget = null;
    target.swipeLoad = null;
    target.tvSubmitEdit = null;
    target.tvTotalPrice = null;
    target.llAddParts = null;
    target.llBottom = null;
    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.cbAllChecked = null;
    target.llAllChecked = null;
    target.llMoneyAndAdd = null;
    target.tvMoneyMark = null;
    target.flCarLayout = null;
    target.llChange = null;

    // Each anonymous listener holds target, so a view that stays referenced would keep the
    // fragment alive unless its listener is removed.
    viewTvSubmitEdit.setOnClickListener(null);
    viewTvSubmitEdit = null;
    viewLlAddParts.setOnClickListener(null);
    viewLlAddParts = null;
    viewTvCarInfo.setOnClickListener(null);
    viewTvCarInfo = null;
    viewFlCarLayout.setOnClickListener(null);
    viewFlCarLayout = null;

    // Cleared last, so a later unbind call hits the exception above.
    this.target = null;
  }
}
