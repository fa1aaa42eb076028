/*
 * Shows an update prompt that fills its parent, with a version label, a description and up to two
 * buttons. The constructor inflates and binds the layout. Callers fill in the text, then add the
 * left and right buttons with their callbacks through chainable setters before showing the popup.
 */
package com.caldevik.bp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.utils.StringUtils;

public class UpdateNewAppPopup extends PopupWindow {
    PopupCallBack leftCallback;
    PopupCallBack rightCallback;

    @BindView(R.id.content_update_new_app)
    LinearLayout contentUpdateNewApp;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.llLeft)
    LinearLayout llLeft;
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * Either button runs its callback if one was set and then always dismisses, so a callback does
     * not need to dismiss the popup itself.
     */
    @OnClick({R.id.llLeft,
            R.id.llRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLeft:
                if (leftCallback != null) {
                    leftCallback.onClickListener(getInstance(), view);
                }
                break;
            case R.id.llRight:
                if (rightCallback != null) {
                    rightCallback.onClickListener(getInstance(), view);
                }
                break;
        }
        getInstance().dismiss();
    }

    Context context;

    /**
     * 构造函数（自定义视图）
     *
     * @param context 上下文
     */
    public UpdateNewAppPopup(Context context) {
        // The no-argument PopupWindow constructor runs first, so the context stored here is the
        // only one initView uses.
        this.context = context;
        initView();
    }

    /**
     * Returns the activity window's decor view, which can be passed as the parent argument of
     * showAtLocation.
     */
    public static View getParent(Activity context) {
        return context.getWindow().getDecorView();
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_update_new_app, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    public void setVersionCode(String versionCode) {
        tvCode.setText(StringUtils.toString(versionCode));
    }

    public void setDesc(String desc) {
        tvDesc.setText(StringUtils.toString(desc));
    }

    public UpdateNewAppPopup getInstance() {
        return this;
    }

    /**
     * The row is made visible even when the label is empty. An empty or null label keeps whatever
     * text the layout already has, and setPositiveButton behaves the same way.
     */
    public UpdateNewAppPopup setNegativeButton(String negative, PopupCallBack popupCallBack) {
        this.leftCallback = popupCallBack;
        llLeft.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(negative)) {
            tvLeft.setText(StringUtils.toString(negative));
        }
        return this;
    }

    public UpdateNewAppPopup setPositiveButton(String positive, PopupCallBack popupCallBack) {
        this.rightCallback = popupCallBack;
        llRight.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(positive)) {
            tvRight.setText(StringUtils.toString(positive));
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Any exception from showing is printed and swallowed, so the caller is not interrupted
        // and the popup simply does not appear.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PopupCallBack {
        void onClickListener(UpdateNewAppPopup popup, View view);
    }
}
