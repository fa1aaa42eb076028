/*
 * Keeps one process-wide LRU cache of drawables keyed by string, created on first getInstance call
 * through double-checked locking. Its budget is one eighth of the VM's maximum heap, and each
 * entry is weighed by its bitmap's byte size.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class DrawableCache {    

	private static DrawableCache instance = null;
	LruCache<String, Drawable> cache = null;

	private DrawableCache() {
		initCache();
	}

	public static DrawableCache getInstance() {
		if (instance == null) {
			synchronized(DrawableCache.class){
				if(instance == null){
					instance = new DrawableCache();
				}
			}
		}

		return instance;
	}


	/**
	 * @Description: 初始化缓存
	 */
	private void initCache() {
		// Clamps the long heap limit to int so it fits LruCache's size; a 256 MB heap gives a 32
		// MB budget.
		int maxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory());
		
		int mCacheSize = maxMemory / 8;
		
		//给LruCache分配1/8
		cache = new LruCache<String, Drawable>(mCacheSize){

			@Override
			protected int sizeOf(String key, Drawable drawable) {
				// Every stored value must be a BitmapDrawable; any other drawable throws
				// ClassCastException when the cache sizes it on put.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap value = bd.getBitmap();
				// Row bytes times height gives the bitmap's pixel bytes, the same unit as the
				// budget.
				return value.getRowBytes() * value.getHeight();
			}
			
		};
	}
	
	
	public void put(String key, Drawable value) {
		cache.put(key, value);
	}
	
	
	public Drawable get(String key) {
		return cache.get(key);
	}


	/**
	 * 判断drawable是否在缓存中
	 * @param key 缓存key
	 */
	public boolean exists(String key) {
		// Calling get also marks the entry as recently used, so exists delays its eviction.
		return cache.get(key) != null;
	}


}
