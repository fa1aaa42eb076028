/*
 * Wires ReturnGoodsActivity's views into its fields and sends taps on the cancel and confirm views
 * to its onClick. The constructor looks up each view by id in source and fails if a required one
 * is missing. The two clickable views are kept so that unbind can drop their listeners. unbind
 * clears every field and listener and may run only once per binding.
 */
package com.caldevik.bp.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.caldevik.bp.R;
import android.widget.TextView;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.ui.view.UpMultiImagesView;
import org.renberix.view.ClearEditText;

public class ReturnGoodsActivity_ViewBinding<T extends ReturnGoodsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listener set on it.
   */
  private View viewtvCancel;
  private View viewbtnSure;

  @UiThread
  public ReturnGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", NumberView.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", ClearEditText.class);
    target.upMediaImg = Utils.findRequiredViewAsType(source, R.id.upMediaImg, "field 'upMediaImg'", UpMultiImagesView.class);
    // DebouncingOnClickListener drops taps that come too fast. Both views call the same
    // target.onClick with the tapped view, so onClick has to branch on which view it got.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewtvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    viewbtnSure = view;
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
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numberView = null;
    target.tvWordCount = null;
    target.etContent = null;
    target.upMediaImg = null;

    viewtvCancel.setOnClickListener(null);
    viewtvCancel = null;
    viewbtnSure.setOnClickListener(null);
    viewbtnSure = null;

    this.target = null;
  }
}
