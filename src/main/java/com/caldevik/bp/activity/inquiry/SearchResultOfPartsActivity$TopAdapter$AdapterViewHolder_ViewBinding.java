/*
 * Binds the label row's view holder to its item view: the constructor looks up the name and arrow
 * TextViews by id and stores them in the holder's fields. unbind clears both fields and drops the
 * holder, so a second call throws IllegalStateException.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SearchResultOfPartsActivity$TopAdapter$AdapterViewHolder_ViewBinding<T extends SearchResultOfPartsActivity.TopAdapter.AdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultOfPartsActivity$TopAdapter$AdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view there is not a
    // TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvArrows = Utils.findRequiredViewAsType(source, R.id.tvArrows, "field 'tvArrows'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvArrows = null;

    this.target = null;
  }
}
