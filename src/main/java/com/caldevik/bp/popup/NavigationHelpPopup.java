package com.caldevik.bp.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldevik.bp.R;

/**
 * Help on the ways to find a part, dropped under the title bar's help menu. The page dims itself
 * while it is open; closing it brings the page back to full brightness.
 */
public class NavigationHelpPopup extends PopupWindow {

    public NavigationHelpPopup(final Activity activity) {
        super(View.inflate(activity, R.layout.popup_navigation_help, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
