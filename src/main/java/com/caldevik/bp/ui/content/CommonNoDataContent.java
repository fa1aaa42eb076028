/*
 * Empty-state view preset for the no-data case. It reuses CommonEmptyContent's inflation and
 * binding, then fixes the image.
 */
package com.caldevik.bp.ui.content;

import android.content.Context;
import android.util.AttributeSet;

import com.caldevik.bp.R;

public class CommonNoDataContent extends CommonEmptyContent {

    public CommonNoDataContent(Context context) {
        this(context, null);
    }

    public CommonNoDataContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoDataContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super has bound the views, so it overrides any emptyImage attribute from XML.
        setImageView(R.mipmap.zero);
    }
}
