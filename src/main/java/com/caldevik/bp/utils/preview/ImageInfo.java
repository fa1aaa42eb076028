package com.caldevik.bp.utils.preview;

import java.io.Serializable;

/**
 * One picture for ImagePreviewActivity: its URLs and where its thumbnail sits in the window.
 */
public class ImageInfo implements Serializable {
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
