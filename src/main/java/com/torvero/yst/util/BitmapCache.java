/*
 * Keeps bitmaps in memory under string keys, with lookup, replace-on-set and removal. freeBmp
 * recycles every cached bitmap, empties the map and sets it to null; afterwards getBitmap returns
 * null and setBitmap and removeBitmap return false, so an instance cannot be reused once freed.
 */
package com.torvero.yst.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * bitmap临时缓存类
 */
public class BitmapCache {
    /**
     * 缓存控件
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * 获取缓存
     *
     * @return
     */
    public Bitmap getBitmap(String key) {
        Bitmap ret = null;
        // The map null check covers calls made after freeBmp.
        if(bitmaps != null
                && key != null
                && bitmaps.containsKey(key)) {
            ret = bitmaps.get(key);
        }
        return ret;
    }

    /**
     * 设置缓存Bitmap，已存在则替换
     *
     * @param WebUrl
     * @param obj
     * @return
     */
    public boolean setBitmap(String WebUrl, Bitmap obj) {
        boolean success = true;
        if(bitmaps == null
                || WebUrl == null
                || obj == null) {
            success = false;
        } else {
            // Either branch ends with the new bitmap under the key; a replaced bitmap is dropped
            // from the map without being recycled.
            if (!bitmaps.containsKey(WebUrl)) {
                bitmaps.put(WebUrl, obj);
            } else {
                bitmaps.remove(WebUrl);
                bitmaps.put(WebUrl, obj);
            }
        }
        return success;
    }

    /**
     * 删除一个缓存对象
     *
     * @param key
     */
    public boolean removeBitmap(String key) {
        boolean success =  false;
        if(bitmaps != null
                && key != null
                && bitmaps.containsKey(key)) {
            // Removal does not recycle; call recycleBitmapFromFile before this if the pixels
            // should be released, because after removal the lookup finds nothing.
            bitmaps.remove(key);
            success = true;
        }
        return success;
    }

    /**
     * @param file
     */
    public void recycleBitmapFromFile(String file) {
        // The argument is used as a cache key; a missing key or an already recycled bitmap makes
        // this a no-op, and the entry stays in the map.
        Bitmap bmpDraw = getBitmap(file);
        if (bmpDraw != null && !bmpDraw.isRecycled()) {
            bmpDraw.recycle();
        }
    }

    /**
     * 释放当前队列的图片Bitmap资源
     */
    public void freeBmp() {
        if(bitmaps != null) {
            logDebug("   size=" + bitmaps.size());
            for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                logDebug("_______________free:" + entry.getKey());
                recycleBitmapFromFile(entry.getKey());
            }
            bitmaps.clear();
            // Nulling the map makes every later call on this instance fall through its null
            // guards.
            bitmaps = null;
        }
    }

    private void logDebug(String string) {
        Logger.debug(string);
    }
}
