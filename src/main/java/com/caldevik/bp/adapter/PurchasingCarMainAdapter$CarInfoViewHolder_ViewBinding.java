/*
 * Connects a car-info row holder to its layout. The constructor looks up five views by id in the
 * row's root view and stores each in the holder field of the same name, and the typed lookups also
 * check the view's class. unbind later nulls those fields and drops the held holder.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class PurchasingCarMainAdapter$CarInfoViewHolder_ViewBinding<T extends PurchasingCarMainAdapter.CarInfoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PurchasingCarMainAdapter$CarInfoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.topSplit = Utils.findRequiredView(source, R.id.topSplit, "field 'topSplit'");
    target.llChecked = Utils.findRequiredView(source, R.id.llChecked, "field 'llChecked'");
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws, and each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.topSplit = null;
    target.llChecked = null;
    target.cbChecked = null;

    this.target = null;
  }
}
