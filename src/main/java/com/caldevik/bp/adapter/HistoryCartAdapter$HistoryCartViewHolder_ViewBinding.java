/*
 * Finds the car text and car icon views in a history row and stores them on HistoryCartViewHolder,
 * which HistoryCartAdapter fills per car; unbind sets both back to null.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class HistoryCartAdapter$HistoryCartViewHolder_ViewBinding<T extends HistoryCartAdapter.HistoryCartViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HistoryCartAdapter$HistoryCartViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws with the field name if the row lacks the id or the view is not a TextView, the
        // same rule as for the ImageView below.
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
        target.imgCarIcon = Utils.findRequiredViewAsType(source, R.id.imgCarIcon, "field 'imgCarIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCarInfo = null;
        target.imgCarIcon = null;

        this.target = null;
    }
}
