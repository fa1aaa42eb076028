/*
 * Plain FrameLayout placeholder for a failed-load state. Its constructors chain to the
 * three-argument form and add no children or behavior, so its content comes from XML or callers.
 */
package com.caldevik.bp.ui.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonFailedContent extends FrameLayout {

    public CommonFailedContent(Context context) {
        this(context, null);
    }

    public CommonFailedContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFailedContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
