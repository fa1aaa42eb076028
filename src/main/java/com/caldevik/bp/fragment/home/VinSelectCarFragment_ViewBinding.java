/*
 * Binds the fragment's views and click handlers from an inflated layout, and clears them again.
 * The constructor looks up each required view by id, assigns it to the target's fields, and routes
 * clicks on the camera icon, the search button and layoutGoToVin through debouncing listeners to
 * target.onClick. Those three views are kept here so that unbind can detach their listeners, then
 * null the target's fields and drop the target.
 */
package com.caldevik.bp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

import org.renberix.view.SideBar;
import org.renberix.view.StickyListHeadersListView;

public class VinSelectCarFragment_ViewBinding<T extends VinSelectCarFragment> implements Unbinder {
    protected T target;

    private View imgCameraClickView;

    private View btnSearchClickView;

    private View layoutGoToVinClickView;

    @UiThread
    public VinSelectCarFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView reports the field and method names in its failure message when the id
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onClick'");
        target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
        imgCameraClickView = view;
        // The debouncing listener forwards to onClick, which tells the three views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.etVinNum = Utils.findRequiredViewAsType(source, R.id.etVinNum, "field 'etVinNum'", EditText.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
        target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
        btnSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.slhContent = Utils.findRequiredViewAsType(source, R.id.slhContent, "field 'slhContent'", StickyListHeadersListView.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
        target.sbSideBar = Utils.findRequiredViewAsType(source, R.id.sbSideBar, "field 'sbSideBar'", SideBar.class);
        target.layoutTopVin = Utils.findRequiredView(source, R.id.layoutTopVin, "field 'layoutTopVin'");

        // layoutGoToVin is only needed for its click, so no field on the fragment receives it.
        view = Utils.findRequiredView(source, R.id.layoutGoToVin, "method 'onClick'");
        layoutGoToVinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.imgCamera = null;
        target.etVinNum = null;
        target.imgResult = null;
        target.btnSearch = null;
        target.tvHint = null;
        target.slhContent = null;
        target.tvDialog = null;
        target.sbSideBar = null;
        target.layoutTopVin = null;

        // Detaching the listeners lets the views stop holding the fragment through the anonymous
        // listeners.
        imgCameraClickView.setOnClickListener(null);
        imgCameraClickView = null;

        btnSearchClickView.setOnClickListener(null);
        btnSearchClickView = null;

        layoutGoToVinClickView.setOnClickListener(null);
        layoutGoToVinClickView = null;

        this.target = null;
    }
}
