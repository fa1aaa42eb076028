/*
 * Bundles a return request's count, reason text and image list, with a flag for results from
 * another activity, into one Serializable object.
 */
package com.caldevik.bp.entity.bundle;

import java.io.Serializable;
import java.util.List;

public class BundleReturnGoods implements Serializable {

    /**
     * 退货数量
     */
    public int count;

    /**
     * 退货理由
     */
    public String content;

    /**
     * 图片
     */
    public List<String> images;

    /**
     * activityResult 返回
     */
    public boolean isMyActivityResult;
}
