/*
 * Attaches the separator, title text and expand arrow of a group header row to ParentViewHolder
 * fields, which getGroupView then toggles and fills for each group; unbind nulls the same three
 * fields.
 */
package com.caldevik.bp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class ExpSearchProductDrawerAdapter$ParentViewHolder_ViewBinding<T extends ExpSearchProductDrawerAdapter.ParentViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExpSearchProductDrawerAdapter$ParentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class stops binding with an error naming the field.
        target.topSplit = Utils.findRequiredViewAsType(source, R.id.topSplit, "field 'topSplit'", LinearLayout.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.imgRightIndicator = Utils.findRequiredViewAsType(source, R.id.imgRightIndicator, "field 'imgRightIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once target is null, a repeat unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topSplit = null;
        target.tvText = null;
        target.imgRightIndicator = null;

        this.target = null;
    }
}
