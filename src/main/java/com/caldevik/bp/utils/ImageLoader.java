/*
 * Starts a Glide request for a URL with the application context, so the load is not tied to any
 * activity's lifecycle.
 */
package com.caldevik.bp.utils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.caldevik.bp.App;

/**
 * Loads pictures with Glide.
 */
public class ImageLoader {

    public static DrawableTypeRequest<String> load(String url) {
        return Glide.with(App.getContext()).load(url);
    }
}
