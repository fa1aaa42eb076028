/*
 * Looks up the four view fields of an item-list row holder by id in the source view and assigns
 * them to the target holder, then clears them on unbind. The constructor must run first, and the
 * target stays set until the single allowed unbind call.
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
import com.caldevik.bp.ui.view.ShowMultiImagesView;

public class SuitabilityFragment$ItemAdapter$AdapterViewHolder_ViewBinding<T extends SuitabilityFragment.ItemAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SuitabilityFragment$ItemAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.tvNumerical = Utils.findRequiredViewAsType(source, R.id.tvNumerical, "field 'tvNumerical'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.showMutilateImages = Utils.findRequiredViewAsType(source, R.id.showMutilateImages, "field 'showMutilateImages'", ShowMultiImagesView.class);
    target.imgArrows = Utils.findRequiredViewAsType(source, R.id.imgArrows, "field 'imgArrows'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumerical = null;
    target.tvDesc = null;
    target.showMutilateImages = null;
    target.imgArrows = null;

    // Dropping the holder reference last means a failed unbind leaves the binding still usable.
    this.target = null;
  }
}
