/*
 * Pairs a car model's numeric id with its display name for use in CarInfoBrand.list.
 */
package com.caldevik.bp.api_model.product;

import java.io.Serializable;

/**
 * {"carmodelname":"6.0T极速 敞篷轿跑车(进口)","carmodelid":102589}
 */

public class iCarModel implements Serializable{
    public int carmodelid;
    public String carmodelname;
}
