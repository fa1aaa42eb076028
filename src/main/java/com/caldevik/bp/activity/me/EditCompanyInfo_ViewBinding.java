/*
 * Binds the company form's views from the source view into the target's fields and attaches
 * debouncing click listeners to four views. Each listener forwards to the target's single onClick,
 * which tells them apart by view id. Two of the clickable views, the level row and the confirm
 * button, are held only by the binder and not by fields of the target. unbind nulls the eight
 * bound fields, detaches every listener and clears the target, so a second call throws.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.ClearEditText;

public class EditCompanyInfo_ViewBinding<T extends EditCompanyInfo> implements Unbinder {
  protected T target;

  /**
   * One reference per clickable view, kept so that unbind can remove exactly the listeners set
   * here.
   */
  private View ivImageClickView;
  private View imgClearClickView;
  private View llSelectLevelClickView;
  private View btnSureClickView;

  @UiThread
  public EditCompanyInfo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ivImage is both a field and a click source, so it is found once as a View and then cast.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType fails with the quoted description when an id is missing or has
    // another type, so the edit fields must be ClearEditText in the layout.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", ClearEditText.class);
    target.etContactsName = Utils.findRequiredViewAsType(source, R.id.etContactsName, "field 'etContactsName'", ClearEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", ClearEditText.class);
    target.tvCompanyLevel = Utils.findRequiredViewAsType(source, R.id.tvCompanyLevel, "field 'tvCompanyLevel'", TextView.class);
    target.etCompanyInfo = Utils.findRequiredViewAsType(source, R.id.etCompanyInfo, "field 'etCompanyInfo'", ClearEditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClick'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The level row is only a click source, so it is found as a plain View with no cast and no
    // target field.
    view = Utils.findRequiredView(source, R.id.llSelectLevel, "method 'onClick'");
    llSelectLevelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    btnSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.etCompanyName = null;
    target.etContactsName = null;
    target.etPhone = null;
    target.tvCompanyLevel = null;
    target.etCompanyInfo = null;
    target.tvWordCount = null;
    target.imgClear = null;

    // Clearing each listener lets the views drop the anonymous listeners, which reference the
    // target.
    ivImageClickView.setOnClickListener(null);
    ivImageClickView = null;
    imgClearClickView.setOnClickListener(null);
    imgClearClickView = null;
    llSelectLevelClickView.setOnClickListener(null);
    llSelectLevelClickView = null;
    btnSureClickView.setOnClickListener(null);
    btnSureClickView = null;

    this.target = null;
  }
}
