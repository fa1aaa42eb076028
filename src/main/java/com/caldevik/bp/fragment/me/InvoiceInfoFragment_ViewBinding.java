/*
 * Connects an invoice-info fragment to its inflated layout. The constructor looks up eleven
 * required views by id, casts them and stores them in the target's fields. It also routes clicks
 * on btnSure and llCityInfo to the target's single onClick method. unbind reverses all of this by
 * detaching both listeners and clearing every field, and it may run only once per binding.
 */
package com.caldevik.bp.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.UpMultiImagesView;

public class InvoiceInfoFragment_ViewBinding<T extends InvoiceInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on this view; the target's own btnSure
   * field is cleared separately.
   */
  private View btnSureView;

  private View llCityInfoView;

  /**
   * Must run on the UI thread. If an id is missing or a view has the wrong type, the lookup
   * throws, so the layout must contain every view listed here.
   */
  @UiThread
  public InvoiceInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.llUpAddedValueImg = Utils.findRequiredViewAsType(source, R.id.llUpAddedValueImg, "field 'llUpAddedValueImg'", LinearLayout.class);
    target.upMediaImgBusinessLicense = Utils.findRequiredViewAsType(source, R.id.upMediaImgBusinessLicense, "field 'upMediaImgBusinessLicense'", UpMultiImagesView.class);
    target.upMediaImgTaxpayer = Utils.findRequiredViewAsType(source, R.id.upMediaImgTaxpayer, "field 'upMediaImgTaxpayer'", UpMultiImagesView.class);
    target.upMediaImgInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.upMediaImgInvoiceInfo, "field 'upMediaImgInvoiceInfo'", UpMultiImagesView.class);
    target.etContactsPhone = Utils.findRequiredViewAsType(source, R.id.etContactsPhone, "field 'etContactsPhone'", EditText.class);
    target.tvCityInfo = Utils.findRequiredViewAsType(source, R.id.tvCityInfo, "field 'tvCityInfo'", TextView.class);
    target.etAddressInfo = Utils.findRequiredViewAsType(source, R.id.etAddressInfo, "field 'etAddressInfo'", EditText.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    target.etContactsName = Utils.findRequiredViewAsType(source, R.id.etContactsName, "field 'etContactsName'", EditText.class);
    // Looked up once as a plain View so the same instance can be cast into the field, remembered
    // for unbind and given the listener.
    View view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
    // Debouncing drops clicks that arrive before the previous click has finished being dispatched,
    // so a quick double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both listeners call the same target.onClick and pass it the clicked View, so the handler
    // gets the view and can tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.llCityInfo, "field 'llCityInfo' and method 'onClick'");
    target.llCityInfo = Utils.castView(view, R.id.llCityInfo, "field 'llCityInfo'", LinearLayout.class);
    llCityInfoView = view;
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
    // A second unbind throws because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llUpAddedValueImg = null;
    target.upMediaImgBusinessLicense = null;
    target.upMediaImgTaxpayer = null;
    target.upMediaImgInvoiceInfo = null;
    target.etContactsPhone = null;
    target.tvCityInfo = null;
    target.etAddressInfo = null;
    target.etCompanyName = null;
    target.etContactsName = null;
    target.btnSure = null;
    target.llCityInfo = null;

    // Listeners are removed so these views no longer hold the anonymous classes that reference the
    // target.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    llCityInfoView.setOnClickListener(null);
    llCityInfoView = null;

    this.target = null;
  }
}
