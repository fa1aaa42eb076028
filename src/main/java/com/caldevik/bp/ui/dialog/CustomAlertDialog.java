/*
 * Builder-style wrapper around an AlertDialog that uses its own layout: a title, a message, a
 * content area and a row of buttons separated by thin vertical dividers. The constructor creates
 * the dialog and shows it at once. It then replaces the window content, so the custom layout
 * stands in for the dialog's standard one, and looks up the child views that every later setter
 * modifies in place. Each button copies the current size and color fields when it is created, so
 * style setters must come before setPositiveButton or setNegativeButton. Buttons are appended in
 * call order. Each click dismisses the dialog before invoking its callback with this wrapper.
 */
package com.caldevik.bp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevik.bp.R;

public class CustomAlertDialog {
    AlertDialog dialog;
    Context context;
    LinearLayout rootView;

    LinearLayout contentLayout;
    TextView titleView;
    TextView messageView;
    View bottomSplitLine;
    LinearLayout buttonLayout;
    /**
     * Holds a color resource id, not a color value; resolveColor turns it into ARGB. The same
     * applies to every color field below and to the ints passed to the button color setters.
     */
    private int splitLineColor = R.color.bgSplitLine_0xefefef;
    /**
     * Sizes in dp, converted with dp2px. splitLineHeight is the thickness of both the bottom line
     * and the vertical dividers, and dividerHeight is the length of each divider.
     */
    private float splitLineHeight = 1f;
    private float dividerHeight = 40f;
    /**
     * Button text sizes are in sp, the unit that TextView.setTextSize(float) assumes.
     */
    private float negativeTextSize = 12.5f;
    private int negativeTextColor = R.color.txtOrange;
    private int negativeBackgroundColor = R.color.white;
    private float positiveTextSize = 12.5f;
    private int positiveTextColor = R.color.txtOrange;
    private int positiveBackgroundColor = R.color.white;

    public CustomAlertDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        dialog.setView(View.inflate(context, R.layout.alert_dialog_default, null));
        // Shown before the content is set. The window content is then replaced after the dialog
        // has built its standard layout.
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口背景色
        window.setBackgroundDrawableResource(R.color.transparent);
        // The views looked up below come from this inflation, not from the view passed to setView
        // above.
        window.setContentView(R.layout.alert_dialog_default);

        rootView = (LinearLayout) window.findViewById(R.id.llRootView);
        contentLayout = (LinearLayout) window.findViewById(R.id.llContent);
        titleView = (TextView) window.findViewById(R.id.tvTitle);
        messageView = (TextView) window.findViewById(R.id.tvMessage);
        bottomSplitLine = window.findViewById(R.id.bottomSplitLine);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

        //设置软键盘适配
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 只需要在show后面加上这段代码就行了
        // Also asks for the soft keyboard to open when the window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // This also turns off cancel-on-outside-touch. Call setCanceledOnTouchOutside(true)
        // afterward to restore it.
        setupSplitLine();

    }

    /**
     * Same as the constructor: the dialog is already on screen when this returns.
     */
    public static CustomAlertDialog getInstance(Context context) {
        return new CustomAlertDialog(context);
    }

    /**
     * This and the five style setters below only store values. They affect buttons added later,
     * never ones already in buttonLayout.
     */
    public CustomAlertDialog setTextSizePositiveButton(float textSize) {
        positiveTextSize = textSize;
        return this;
    }

    public CustomAlertDialog setTextColorPositiveButton(int textColor) {
        positiveTextColor = textColor;
        return this;
    }

    public CustomAlertDialog setBackgroundColorPositiveButton(int bgColor) {
        positiveBackgroundColor = bgColor;
        return this;
    }

    public CustomAlertDialog setTextSizeNegativeButton(float textSize) {
        negativeTextSize = textSize;
        return this;
    }

    public CustomAlertDialog setTextColorNegativeButton(int textColor) {
        negativeTextColor = textColor;
        return this;
    }

    public CustomAlertDialog setBackgroundColorNegativeButton(int bgColor) {
        negativeBackgroundColor = bgColor;
        return this;
    }

    /**
     * Re-shows the dialog after a dismiss. The constructor has already shown it once.
     */
    public void show() {
        dialog.show();
    }

    private void setupSplitLine() {
        bottomSplitLine.setBackgroundColor(resolveColor(splitLineColor));
        ViewGroup.LayoutParams layoutParams = bottomSplitLine.getLayoutParams();
        // Example: with the default 1dp on a screen of density 3.0, the line is 3px tall.
        layoutParams.height = dp2px(splitLineHeight);
        bottomSplitLine.setLayoutParams(layoutParams);

        setCanceledOnTouchOutside(false);
    }

    private int resolveColor(int color) {
        return context.getResources().getColor(color);
    }

    /**
     * Builds a vertical line, splitLineHeight wide and dividerHeight tall, in the split-line
     * color, to sit between adjacent buttons.
     */
    private View createDivider() {
        View view = new View(context);
        int width = dp2px(splitLineHeight);
        int heightDp = dp2px(dividerHeight);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heightDp);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(resolveColor(splitLineColor));
        return view;
    }

    /**
     * The cast truncates toward zero. For example, 1.5dp at density 1.5 gives 2.25 and returns 2,
     * and 0.5dp at density 1.0 returns 0.
     */
    public int dp2px(float valueDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueDp, context.getResources().getDisplayMetrics());
    }

    public CustomAlertDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public CustomAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * setPadding takes pixels, so the 10 here is not scaled by density. Both setTitle overloads
     * and both setMessage overloads follow this pattern.
     */
    public CustomAlertDialog setTitle(int titleId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleId);
        messageView.setPadding(0, 0, 0, 10);
        return this;
    }

    /**
     * setCompoundDrawables does not size the drawable, so a non-null one gets its intrinsic
     * minimum bounds first. Null removes the left drawable but still makes the title visible.
     */
    public CustomAlertDialog setTitleDrawableLeft(Drawable drawable) {
        titleView.setVisibility(View.VISIBLE);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        titleView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /**
     * Returns the first child of the content area, or null when it is empty.
     */
    public View getContentView() {
        View view = null;
        if (contentLayout.getChildCount() != 0) {
            view = contentLayout.getChildAt(0);
        }
        return view;
    }

    public CustomAlertDialog setContentView(View view) {
        // The content area always ends up holding only this view. A view still attached elsewhere
        // is detached first, because addView throws IllegalStateException for a view that already
        // has a parent.
        contentLayout.removeAllViews();
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        contentLayout.addView(view);
        return this;
    }

    /**
     * Returns the first child of the root layout, or null when setView has left it empty.
     */
    public View getRootView() {
        View view = null;
        if (rootView.getChildCount() != 0) {
            view = rootView.getChildAt(0);
        }
        return view;
    }

    /**
     * 对话框的视图设置
     *
     * @param view
     */
    public void setView(View view) {
        // Clears the whole root layout, not just the content area, then adds the view as its only
        // child.
        rootView.removeAllViews();
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        rootView.addView(view);
    }

    public CustomAlertDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        messageView.setPadding(0, 0, 0, 10);
        return this;
    }

    public CustomAlertDialog setMessage(int messageId) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(messageId);
        titleView.setPadding(0, 10, 0, 0);
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        titleView.setPadding(0, 10, 0, 0);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * The weighted params make buttons share the row. When the row already has a child, a divider
     * goes in first, so two calls give button, divider, button.
     */
    public CustomAlertDialog setPositiveButton(String text, final ButtonClickListener alertCallback) {
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = createButtonParams();
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setTextColor(resolveColor(positiveTextColor));
        button.setBackgroundColor(resolveColor(positiveBackgroundColor));
        button.setTextSize(positiveTextSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes this wrapper and the clicked button to the
                // callback. A null callback just closes the dialog.
                dialog.dismiss();
                if (alertCallback != null) {
                    alertCallback.onClickListener(getSelf(), v);
                }
            }
        });
        if (buttonLayout.getChildCount() > 0) {
            buttonLayout.addView(createDivider());
        }
        buttonLayout.addView(button);
        return this;
    }


    /**
     * Positive button with the built-in default label.
     */
    public CustomAlertDialog setPositiveButton(final ButtonClickListener alertCallback) {
        return setPositiveButton("确定", alertCallback);
    }

    /**
     * Lets the anonymous click listeners pass the outer instance.
     */
    private CustomAlertDialog getSelf() {
        return this;
    }

    /**
     * Mirror of setPositiveButton that uses the negative style fields. Its position in the row
     * depends only on call order.
     */
    public CustomAlertDialog setNegativeButton(String text, final ButtonClickListener alertCallback) {
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = createButtonParams();
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setBackgroundColor(resolveColor(negativeBackgroundColor));
        button.setTextColor(resolveColor(negativeTextColor));
        button.setTextSize(negativeTextSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (alertCallback != null) {
                    alertCallback.onClickListener(getSelf(), v);
                }
            }
        });
        button.setLayoutParams(layoutParams);
        if (buttonLayout.getChildCount() > 0) {
            buttonLayout.addView(createDivider());
        }
        buttonLayout.addView(button);
        return this;
    }

    @NonNull
    private LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every button lets the row split its space evenly among them, so the width is
        // not fixed.
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Negative button with the built-in default label.
     */
    public CustomAlertDialog setNegativeButton(final ButtonClickListener alertCallback) {
        return setNegativeButton("取消", alertCallback);
    }

    /**
     * Callback shared by both button kinds. It receives the wrapper and the clicked view after the
     * dialog has been dismissed.
     */
    public static abstract class ButtonClickListener {
        public abstract void onClickListener(CustomAlertDialog alertDialog, View view);
    }
}
