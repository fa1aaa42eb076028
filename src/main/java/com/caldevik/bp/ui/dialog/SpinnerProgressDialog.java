/*
 * ProgressDialog set to the horizontal bar style and not cancelled by touches outside it. The
 * one-argument constructor passes theme 0 to the base class.
 */
package com.caldevik.bp.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class SpinnerProgressDialog extends ProgressDialog {

    public SpinnerProgressDialog(Context context) {
        this(context, 0);
    }

    public SpinnerProgressDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
    }
}
