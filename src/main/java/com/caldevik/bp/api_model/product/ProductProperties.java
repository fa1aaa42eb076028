/*
 * Tree node for a product attribute, holding an id, display text, an optional icon, child nodes
 * and a client-side ischeck flag.
 */
package com.caldevik.bp.api_model.product;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * "id":1982,
 *   "text":"白",
 *   "icon":"",
         childs
 */


public class ProductProperties implements Serializable {

    public int id;//属性id
    public String text;//显示文本
    public String icon;//颜色属性
    public List<ProductProperties> childs; // 子节点
    public boolean ischeck;

    @Override
    public String toString() {
        return "ProductProperties{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", icon='" + icon + '\'' +
                ", childs=" + childs +
                ", ischeck=" + ischeck +
                '}';
    }

    /**
     * Shallow copy: the childs list is shared with the original, and ischeck is not copied, so it
     * stays false.
     */
    @Override
    public ProductProperties clone() {
        ProductProperties properties = new ProductProperties();
        properties.id = this.id;
        properties.text = this.text;
        properties.icon = this.icon;
        properties.childs = this.childs;
        return properties;
    }

    /**
     * This is an overload, not an override of equals(Object), so collections still compare by
     * identity. It returns true only for a non-null argument with the same id and equal text, for
     * example id 1982 with "白" on both sides.
     */
    public boolean equals(ProductProperties properties) {
        if (properties != null)
            return this.id == properties.id &&
                    (!TextUtils.isEmpty(this.text) || TextUtils.isEmpty(properties.text)) &&
                    TextUtils.equals(this.text, properties.text);
        else
            return false;
    }
}
