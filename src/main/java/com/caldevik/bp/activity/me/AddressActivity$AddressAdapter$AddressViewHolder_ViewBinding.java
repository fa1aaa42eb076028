/*
 * Wires the eleven views of one address row into an AddressViewHolder and later clears them again.
 * The constructor looks each id up under the given source view and assigns it to the holder's
 * fields. unbind reverses that and can run only once, because it nulls the stored target.
 */
package com.caldevik.bp.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class AddressActivity$AddressAdapter$AddressViewHolder_ViewBinding<T extends AddressActivity.AddressAdapter.AddressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddressActivity$AddressAdapter$AddressViewHolder_ViewBinding(T target, View source) {
    // Keeping the holder here is what lets unbind reach its fields later, and a null target is how
    // a second unbind is detected.
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing under source, so
    // the row layout must contain every one of these ids.
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tvContactsName, "field 'tvContactsName'", TextView.class);
    target.tvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tvContactsPhone, "field 'tvContactsPhone'", TextView.class);
    target.tvContactsAddress = Utils.findRequiredViewAsType(source, R.id.tvContactsAddress, "field 'tvContactsAddress'", TextView.class);
    target.imgIsDefault = Utils.findRequiredViewAsType(source, R.id.imgIsDefault, "field 'imgIsDefault'", ImageView.class);
    target.tvIsDefault = Utils.findRequiredViewAsType(source, R.id.tvIsDefault, "field 'tvIsDefault'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.llDefault, "field 'llDefault'", LinearLayout.class);
    // split is taken as a plain View, so no type cast is checked for it.
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvTopDefault = Utils.findRequiredViewAsType(source, R.id.tvTopDefault, "field 'tvTopDefault'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the first one set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContactsName = null;
    target.tvContactsPhone = null;
    target.tvContactsAddress = null;
    target.imgIsDefault = null;
    target.tvIsDefault = null;
    target.llEdit = null;
    target.llDelete = null;
    target.llDefault = null;
    target.split = null;
    target.rlBottom = null;
    target.tvTopDefault = null;

    this.target = null;
  }
}
