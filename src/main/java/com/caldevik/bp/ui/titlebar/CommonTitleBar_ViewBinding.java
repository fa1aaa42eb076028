/*
 * Fills CommonTitleBar's four container fields from the inflated tree and clears them again;
 * ButterKnife.bind in CommonTitleBar.init leads here.
 */
package com.caldevik.bp.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CommonTitleBar_ViewBinding<T extends CommonTitleBar> implements Unbinder {
    protected T target;

    @UiThread
    public CommonTitleBar_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids makes binding fail with an
        // exception instead of leaving a null field.
        target.flTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.flTitleBarLeft, "field 'flTitleBarLeft'", FrameLayout.class);
        target.flTitleBarCenter = Utils.findRequiredViewAsType(source, R.id.flTitleBarCenter, "field 'flTitleBarCenter'", LinearLayout.class);
        target.flTitleBarRight = Utils.findRequiredViewAsType(source, R.id.flTitleBarRight, "field 'flTitleBarRight'", FrameLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitleBar, "field 'rlTitleBar'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these are null, CommonTitleBar's setters take their null branch and only log.
        target.flTitleBarLeft = null;
        target.flTitleBarCenter = null;
        target.flTitleBarRight = null;
        target.rlTitleBar = null;

        this.target = null;
    }
}
