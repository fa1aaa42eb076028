package com.caldevik.bp.entity.obj;

import java.io.Serializable;

/**
 * 文本左 小图标
 */
public class ImageWidgetInfoObj implements Serializable {

    /**
     * Holds a width, a height and an x and y position, all floats.
     */
    public float width;

    public float height;

    public float x;

    public float y;

}
