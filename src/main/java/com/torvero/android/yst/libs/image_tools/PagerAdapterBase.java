package com.torvero.android.yst.libs.image_tools;

import android.support.v4.view.PagerAdapter;

/** Adapter base of the image viewer's pager; pages are made in the container-as-View form. */
public abstract class PagerAdapterBase extends PagerAdapter {
}
