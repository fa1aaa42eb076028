package com.caldevik.bp.api_model.order;

import java.io.Serializable;

/**
 * 运费
 */

public class Freight implements Serializable {
    /**
     * Starts false on every parsed entry until code sets it.
     */
    public boolean isChecked;
    public double freight;//运费
    public String shippingmodelname;//		string N配送方式名称	是
    public int shippingmodelid;//shopping配送方式ID
}
