/*
 * A list entry that holds either a car or a cart product.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.index.CarInfo;

public class CartSelection {
    public static final int TYPE_CAR = 1;
    public static final int TYPE_PRODUCT = 2;
    public int type; // 1 表示是车
    public CarInfo carInfo;
    public InqCartItem inqCartItem; 
    
    /**
     * Checks carInfo for null and does not consult the type field.
     */
    public boolean isCarInfo()
    {
    	return this.carInfo == null ? false : true;
    }
}
