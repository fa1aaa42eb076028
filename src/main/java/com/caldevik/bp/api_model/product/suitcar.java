/*
 * A fitting-car entry with pictures and captions, whose comma-separated key string is split into a
 * list on demand.
 */
package com.caldevik.bp.api_model.product;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class suitcar implements Serializable {

    public ArrayList<String> pic;
    public ArrayList<String> picdesc;
    public String bmno;
    public String desc;

    public String key;
    /**
     * A null or empty key gives an empty array instead of the one-element [""] that split would
     * return; "a,b" gives ["a","b"].
     */
    private String[] splitKeys() {
        if (TextUtils.isEmpty(key)) {
            return new String[]{};
        }
        return key.split(",");
    }
    public List<String> getKeyArray() {
        return Arrays.asList(splitKeys());
    }

}
