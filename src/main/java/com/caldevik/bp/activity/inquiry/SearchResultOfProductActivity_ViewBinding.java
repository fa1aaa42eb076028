/*
 * Binds the views of SearchResultOfProductActivity, found in a source view, into the activity's
 * fields, and sends clicks on tvGoList and tvAddAccessory to the activity's onClick. The
 * constructor looks up each required view and attaches the listeners. unbind undoes this: it nulls
 * every field, detaches both listeners and drops the target. Because the target is dropped, unbind
 * works only once.
 */
package com.caldevik.bp.activity.inquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MyLoadMoreFooterView;
import com.caldevik.bp.ui.refresh.MyRefreshHeaderView;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

public class SearchResultOfProductActivity_ViewBinding<T extends SearchResultOfProductActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View tvGoListView;

  /**
   * tvAddAccessory has no field on the activity, so this reference is the only handle unbind has
   * for clearing its listener.
   */
  private View tvAddAccessoryView;

  @UiThread
  public SearchResultOfProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", MyRefreshHeaderView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", MyLoadMoreFooterView.class);
    target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'", MySwipeToLoadLayout.class);
    // One lookup serves both the field and the click listener. The description string names both,
    // and it is used in the error when the id is missing.
    View view = Utils.findRequiredView(source, R.id.tvGoList, "field 'tvGoList' and method 'onClick'");
    target.tvGoList = Utils.castView(view, R.id.tvGoList, "field 'tvGoList'", TextView.class);
    tvGoListView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so onClick
    // fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.contentSearchResultOfProduct = Utils.findRequiredViewAsType(source, R.id.content_search_result_of_product, "field 'contentSearchResultOfProduct'", LinearLayout.class);
    // Only the listener is bound here, with no field assignment.
    view = Utils.findRequiredView(source, R.id.tvAddAccessory, "method 'onClick'");
    tvAddAccessoryView = view;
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
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCarIcon = null;
    target.tvCarInfo = null;
    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeLoad = null;
    target.tvGoList = null;
    target.tvCount = null;
    target.contentSearchResultOfProduct = null;

    // Detaching the listener stops the view holding the activity through the anonymous class's
    // captured target.
    tvGoListView.setOnClickListener(null);
    tvGoListView = null;
    tvAddAccessoryView.setOnClickListener(null);
    tvAddAccessoryView = null;

    this.target = null;
  }
}
