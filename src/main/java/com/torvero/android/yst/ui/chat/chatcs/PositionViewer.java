/*
 * Stores the Context given at construction; showPos has an empty body and does nothing.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;

public class PositionViewer {

    Context context;
    public PositionViewer(Context context) {
        this.context = context;
    }

    public void showPos() {
    }

}
