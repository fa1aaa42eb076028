/*
 * Fills the name, arrow and divider fields of a top-key tab holder from the source view by id, and
 * clears them again on unbind. A second unbind throws, because the first one sets target to null.
 */
package com.caldevik.bp.fragment.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SuitabilityFragment$TopKeysAdapter$TopViewHolder_ViewBinding<T extends SuitabilityFragment.TopKeysAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SuitabilityFragment$TopKeysAdapter$TopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvKeysName = Utils.findRequiredViewAsType(source, R.id.tvKeysName, "field 'tvKeysName'", TextView.class);
    target.imgArrows = Utils.findRequiredViewAsType(source, R.id.imgArrows, "field 'imgArrows'", ImageView.class);
    // The divider field is a plain View, so the untyped lookup is used and no cast check is
    // needed.
    target.leftSplit = Utils.findRequiredView(source, R.id.leftSplit, "field 'leftSplit'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, which would otherwise silently null the fields of a holder
    // already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvKeysName = null;
    target.imgArrows = null;
    target.leftSplit = null;

    this.target = null;
  }
}
