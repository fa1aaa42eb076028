/*
 * Serializable id and name pair for one payment type choice.
 */
package com.caldevik.bp.api_model.order;

import java.io.Serializable;

public class PaymentType implements Serializable {
    public int paymenttypeid;
    public String paymenttypename;
}
