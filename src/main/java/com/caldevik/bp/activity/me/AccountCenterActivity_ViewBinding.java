/*
 * Connects AccountCenterActivity to its views. Five fields are filled from source, and seven views
 * get a debounced listener that passes the clicked view to target.onClick. The avatar and
 * business-licence images are both fields and click targets. The avatar, contact name, contact
 * phone, password and invoice rows have listeners only, and the company name and contact texts
 * have fields only. unbind nulls the fields, removes every listener through the private View
 * fields, then clears target.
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
import org.renberix.view.MyCircleImageView;

public class AccountCenterActivity_ViewBinding<T extends AccountCenterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which throws if it finds it null.
   */
  protected T target;

  /**
   * One private field per listener, kept only so unbind can detach it.
   */
  private View viewLlAvatar;

  private View viewImgAvatar;

  private View viewImgBusinessLicense;

  private View viewLlContactsName;

  private View viewLlContactsPhone;

  private View viewLlUpdatePwd;

  private View viewLlInvoiceInfo;

  @UiThread
  public AccountCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves the imgAvatar field and its listener; castView throws if the view is
    // not a MyCircleImageView.
    view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", MyCircleImageView.class);
    viewImgAvatar = view;
    // The debounced listener drops clicks on any bound view until the main thread re-enables them,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBusinessLicense, "field 'imgBusinessLicense' and method 'onClick'");
    target.imgBusinessLicense = Utils.castView(view, R.id.imgBusinessLicense, "field 'imgBusinessLicense'", ImageView.class);
    viewImgBusinessLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvContactsName and tvContactsPhone only show text; the rows bound below carry the listeners.
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tvContactsName, "field 'tvContactsName'", TextView.class);
    target.tvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tvContactsPhone, "field 'tvContactsPhone'", TextView.class);
    // llAvatar and imgAvatar both reach onClick; the activity tells them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onClick'");
    viewLlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llContactsName, "method 'onClick'");
    viewLlContactsName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llContactsPhone, "method 'onClick'");
    viewLlContactsPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUpdatePwd, "method 'onClick'");
    viewLlUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInvoiceInfo, "method 'onClick'");
    viewLlInvoiceInfo = view;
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

    target.imgAvatar = null;
    target.tvCompanyName = null;
    target.imgBusinessLicense = null;
    target.tvContactsName = null;
    target.tvContactsPhone = null;

    // Listeners come off in a different order from binding; each view is handled on its own, so
    // the order does not matter.
    viewLlAvatar.setOnClickListener(null);
    viewLlAvatar = null;
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewImgBusinessLicense.setOnClickListener(null);
    viewImgBusinessLicense = null;
    viewLlContactsName.setOnClickListener(null);
    viewLlContactsName = null;
    viewLlContactsPhone.setOnClickListener(null);
    viewLlContactsPhone = null;
    viewLlUpdatePwd.setOnClickListener(null);
    viewLlUpdatePwd = null;
    viewLlInvoiceInfo.setOnClickListener(null);
    viewLlInvoiceInfo = null;

    this.target = null;
  }
}
