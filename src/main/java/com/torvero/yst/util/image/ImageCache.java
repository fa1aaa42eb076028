/*
 * Keeps Drawables in one process-wide LRU cache keyed by string, created lazily through a
 * double-checked singleton.
 */
package com.torvero.yst.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class ImageCache {
	LruCache<String, Drawable> cache;
	private static ImageCache instance;

	private ImageCache() {
		initCache();
	}

	public static ImageCache getInstance() {
		if (instance == null)
			synchronized (ImageCache.class) {
				if (instance == null)
					instance = new ImageCache();
			}

		return instance;
	}

	private void initCache() {
		final int mMaxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory());
		// Capacity is an eighth of the maximum heap in bytes; a 256 MB heap gives about 32 MB.
		final int mCacheSize = mMaxMemory / 8;
		cache = new LruCache<String, Drawable>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Drawable drawable) {
				// Counts bytes to match that capacity; a Drawable that is not a BitmapDrawable
				// throws ClassCastException here.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public void put(String key, Drawable value) {
		cache.put(key, value);
	}

	public Drawable get(String key) {
		return cache.get(key);
	}

	public boolean exists(String key) {
		return cache.get(key) != null;
	}

}
