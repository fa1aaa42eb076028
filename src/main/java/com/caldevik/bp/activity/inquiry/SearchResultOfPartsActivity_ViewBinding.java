/*
 * Binds the activity's car icon, car info text, pager and label list: each view is looked up by id
 * in the given root view and stored in the target's fields. unbind sets all four fields to null
 * and drops the target, so calling it a second time throws IllegalStateException.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.MyRecyclerView;
import org.renberix.view.MyViewPager;

public class SearchResultOfPartsActivity_ViewBinding<T extends SearchResultOfPartsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultOfPartsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all four views.
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", MyViewPager.class);
    target.rcvChoice = Utils.findRequiredViewAsType(source, R.id.rcvChoice, "field 'rcvChoice'", MyRecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.vpContent = null;
    target.rcvChoice = null;

    this.target = null;
  }
}
