/*
 * Serializable holder that pairs one order money summary with its list of freight options.
 */
package com.caldevik.bp.api_model.order;

import java.io.Serializable;
import java.util.List;

public class CartFreightAndMoney implements Serializable {
    public OrderMoney ordermoney;
    public List<Freight> freightlist;
}
