package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for UMImage of the unserved share SDK com.umeng.socialize: an image to share, from a resource. */
public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
