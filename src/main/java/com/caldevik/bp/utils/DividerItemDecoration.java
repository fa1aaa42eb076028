package com.caldevik.bp.utils;

import android.content.Context;

/**
 * A one-pixel divider between list rows; orientation 1 (vertical) draws it under each row.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
