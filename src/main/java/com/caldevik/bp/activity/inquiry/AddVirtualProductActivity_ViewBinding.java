/*
 * Binds the views of an AddVirtualProductActivity layout into the activity's fields and sends
 * clicks on four of them to its single onClick method. unbind then undoes all of it. The
 * constructor looks up every view by id inside the source view. The four clickable views are also
 * kept in private fields so that unbind can detach their listeners. unbind may be called once
 * only: a second call throws, because target has already been cleared.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.UpMultiImagesView;

import org.renberix.view.ClearEditText;

public class AddVirtualProductActivity_ViewBinding<T extends AddVirtualProductActivity> implements Unbinder {
  protected T target;

  /**
   * The four private View fields exist only so that unbind can remove the click listeners it
   * attached. They are nulled there after use.
   */
  private View viewBtnSure;

  private View viewImgCarIcon;

  private View viewTvCarInfo;

  private View viewLlChange;

  /**
   * Each lookup is a required one, so a missing id makes the constructor fail with the quoted
   * description instead of leaving a field null.
   */
  @UiThread
  public AddVirtualProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.etProductName, "field 'etProductName'", EditText.class);
    target.upMediaImg = Utils.findRequiredViewAsType(source, R.id.upMediaImg, "field 'upMediaImg'", UpMultiImagesView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", ClearEditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
    // The lookup and the cast are split so that the same View can fill the typed field and also
    // receive a listener.
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before forwarding the
    // click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onClick, so the activity must tell them apart by
        // the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCarIcon, "field 'imgCarIcon' and method 'onClick'");
    target.imgCarIcon = Utils.castView(view, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    viewImgCarIcon = view;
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
    target.llProductName = Utils.findRequiredViewAsType(source, R.id.llProductName, "field 'llProductName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onClick'");
    target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
    viewLlChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etProductName = null;
    target.upMediaImg = null;
    target.etContent = null;
    target.tvWordCount = null;
    target.btnSure = null;
    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.llProductName = null;
    target.llChange = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // otherwise keep a reference to the activity.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewImgCarIcon.setOnClickListener(null);
    viewImgCarIcon = null;
    viewTvCarInfo.setOnClickListener(null);
    viewTvCarInfo = null;
    viewLlChange.setOnClickListener(null);
    viewLlChange = null;

    // Clearing target marks this binding as spent, which is what the check at the top of unbind
    // relies on.
    this.target = null;
  }
}
