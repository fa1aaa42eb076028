package com.caldevik.bp.entity.obj;

import java.io.Serializable;

/**
 * 背景 或者 小图标
 */
public class ImageInfoObj implements Serializable{

    /**
     * Holds an image url with its width and height as floats.
     */
    public float imageWidth;

    public float imageHeight;

    public String imageUrl;

}
