/*
 * Wraps a PopupWindow around a layout chosen by resource id. The caller creates it with a context,
 * then calls setContentView(int), which inflates the layout, binds annotated fields, sizes the
 * window to fill its parent and sends clicks on the layout's root to an optional ClickCallback.
 * Both setters return this, so they can be chained before the popup is shown.
 */
package com.caldevik.bp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

public class LayoutPopup extends PopupWindow {

    int layoutResId;
    Context context;
    ClickCallback callback;

    /**
     * 构造函数（自定义视图）
     *
     * @param context 上下文
     */
    public LayoutPopup(Context context) {
        this.context = context;
    }

    public static View getParent(Activity context) {
        return context.getWindow().getDecorView();
    }

    public LayoutPopup setContentView(int resource) {
        this.layoutResId = resource;
        initView();
        return this;
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResId, null);
        ButterKnife.bind(this, view);
        // This is PopupWindow's setContentView(View) overload, not a recursive call into
        // setContentView(int).
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xbb000000);
        setBackgroundDrawable(dw);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read at click time, so it may be set before or after the layout
                // is inflated.
                if (callback != null) {
                    callback.onClickListener(getInstance(), view);
                }
            }
        });
    }

    public LayoutPopup getInstance() {
        return this;
    }

    public LayoutPopup setOnClickCallBack(ClickCallback popupCallBack) {
        this.callback = popupCallBack;
        return this;
    }

    public interface ClickCallback {
        void onClickListener(LayoutPopup popup, View view);
    }
}
