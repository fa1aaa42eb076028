/*
 * Connects PartsMainSearchActivity to its views. It fills the six view fields from source and
 * sends clicks on the car icon, the car info text, the search button and the change row to the
 * activity's single onClick. Those four clickable views are looked up again for their listeners
 * and kept in private fields. unbind uses them to remove the listeners after nulling the
 * activity's fields. The list and the keyword box get no listener here.
 */
package com.caldevik.bp.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.caldevik.bp.R;
import org.renberix.view.MyRecyclerView;

public class PartsMainSearchActivity_ViewBinding<T extends PartsMainSearchActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means already unbound.
   */
  protected T target;

  /**
   * Kept so unbind can detach this view's listener after target.imgCarIcon is cleared.
   */
  private View imgCarIconView;

  private View tvCarInfoView;

  private View btnSearchView;

  private View llChangeView;

  @UiThread
  public PartsMainSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type.
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", MyRecyclerView.class);
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.etKeyWord, "field 'etKeyWord'", EditText.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.llChange, "field 'llChange'", LinearLayout.class);
    // Finds the same view as the field above, only to attach the listener; the description says a
    // method needs it.
    view = Utils.findRequiredView(source, R.id.imgCarIcon, "method 'onClick'");
    imgCarIconView = view;
    // After one click, further clicks on bound views are dropped until the main thread re-enables
    // them, so a double tap on search runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarInfo, "method 'onClick'");
    tvCarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChange, "method 'onClick'");
    llChangeView = view;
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
    // A second unbind throws here because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCarInfo = null;
    target.imgCarIcon = null;
    target.rcvContent = null;
    target.etKeyWord = null;
    target.btnSearch = null;
    target.llChange = null;

    // Removing the listeners drops their captured reference to the activity.
    imgCarIconView.setOnClickListener(null);
    imgCarIconView = null;
    tvCarInfoView.setOnClickListener(null);
    tvCarInfoView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    llChangeView.setOnClickListener(null);
    llChangeView = null;

    this.target = null;
  }
}
