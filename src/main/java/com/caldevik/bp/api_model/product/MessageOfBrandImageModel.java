/*
 * BaseMessage envelope whose item list holds Brand entities; it has the same shape as
 * MessageOfBrandModel.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.entity.Brand;

import java.util.List;

public class MessageOfBrandImageModel extends BaseMessage{
    public List<Brand> item;
}
