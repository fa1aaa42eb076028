/*
 * BaseMessage envelope whose item list holds CarInfoBrand groups of brands and models.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfCarInfoBrand extends BaseMessage{
    public List<CarInfoBrand> item;
}
