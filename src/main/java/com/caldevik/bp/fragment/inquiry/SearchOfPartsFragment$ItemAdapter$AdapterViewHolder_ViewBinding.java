/*
 * Fills a result row's name text and arrow image from the row view, and sets both back to null on
 * unbind. Calling unbind a second time throws IllegalStateException, because target is cleared at
 * the end.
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

public class SearchOfPartsFragment$ItemAdapter$AdapterViewHolder_ViewBinding<T extends SearchOfPartsFragment.ItemAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOfPartsFragment$ItemAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the row layout with these view types, or the lookup throws.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgArrows = Utils.findRequiredViewAsType(source, R.id.imgArrows, "field 'imgArrows'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.imgArrows = null;

    this.target = null;
  }
}
