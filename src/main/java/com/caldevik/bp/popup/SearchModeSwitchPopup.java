/*
 * A focusable drop-down with two options. It closes itself and then reports the chosen search
 * mode, 1 or 2, to a listener. A touch outside also closes it, and with no listener set a tap only
 * closes it.
 */
package com.caldevik.bp.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caldevik.bp.R;

/**
 * Drop-down under the search mode label: 1 searches by OEM number, 2 by part name.
 */
public class SearchModeSwitchPopup extends PopupWindow {
    private OnSearchModeSwitchClickListener listener;

    public SearchModeSwitchPopup(Activity activity) {
        super(View.inflate(activity, R.layout.popup_search_mode_switch, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside-touchable, so touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tvModeOem).setOnClickListener(modeClick(1));
        getContentView().findViewById(R.id.tvModeName).setOnClickListener(modeClick(2));
    }

    /**
     * Each option gets its own listener with its mode fixed when the listener is made. The popup
     * is dismissed before the listener runs.
     */
    private View.OnClickListener modeClick(final int mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(mode);
                }
            }
        };
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * The listener is read at tap time, so setting it after construction still works. Passing null
     * turns the reports off.
     */
    public void setOnSearchModeSwitchClickListener(OnSearchModeSwitchClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchModeSwitchClickListener {
        void onClick(int mode);
    }
}
