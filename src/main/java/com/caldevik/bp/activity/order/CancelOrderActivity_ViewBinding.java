/*
 * Binds a CancelOrderActivity's reason input and word-count text into its fields and sends taps on
 * the confirm and cancel buttons to its onClick(View); the buttons themselves are kept only here,
 * for unbind to detach.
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
import org.renberix.view.ClearEditText;

public class CancelOrderActivity_ViewBinding<T extends CancelOrderActivity> implements Unbinder {
  protected T target;

  private View viewbtnSure;
  private View viewbtnCancel;

  @UiThread
  public CancelOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // etContent must be a ClearEditText in the layout, or the typed lookup throws naming the
    // field.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", ClearEditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    viewbtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewbtnCancel = view;
    // Both buttons reach the same onClick with the tapped view, which is how that handler can tell
    // confirm from cancel.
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
    // Calling unbind after the bindings are gone throws rather than nulling a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.tvWordCount = null;

    viewbtnSure.setOnClickListener(null);
    viewbtnSure = null;
    viewbtnCancel.setOnClickListener(null);
    viewbtnCancel = null;

    this.target = null;
  }
}
