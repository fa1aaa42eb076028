/*
 * Stores the Context given at construction; getPos has an empty body and does nothing.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;

public class LocationHelper {

    Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void getPos() {
    }

}
