/*
 * Single-field serializable wrapper for a buy-again reply carrying the icome integer.
 */
package com.caldevik.bp.api_model.shopping_car;

import java.io.Serializable;

/**
 * 再次购买
 */

public class BuyAgain implements Serializable {
    public int icome;
}
