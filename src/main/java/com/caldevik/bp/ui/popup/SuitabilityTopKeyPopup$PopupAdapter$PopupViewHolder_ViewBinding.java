/*
 * Connects a PopupViewHolder's check box, name text and split view to the views with matching ids
 * under the given source view, and clears those fields again on unbind.
 */
package com.caldevik.bp.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class SuitabilityTopKeyPopup$PopupAdapter$PopupViewHolder_ViewBinding<T extends SuitabilityTopKeyPopup.PopupAdapter.PopupViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public SuitabilityTopKeyPopup$PopupAdapter$PopupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails here, with the field
        // name in the message.
        target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cbChecked = null;
        target.tvName = null;
        target.split = null;

        this.target = null;
    }
}
