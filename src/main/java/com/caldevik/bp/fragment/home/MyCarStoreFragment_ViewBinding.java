/*
 * Assigns MyCarStoreFragment's two view fields from the views with matching ids in a given root
 * view, and sets them back to null on unbind.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MySwipeRecyclerView;

public class MyCarStoreFragment_ViewBinding<T extends MyCarStoreFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyCarStoreFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swprcv, "field 'swipeTarget'", MySwipeRecyclerView.class);
        target.swipeLoad = Utils.findRequiredViewAsType(source, R.id.swipeLoad, "field 'swipeLoad'",
                MySwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeTarget = null;
        target.swipeLoad = null;

        this.target = null;
    }
}
