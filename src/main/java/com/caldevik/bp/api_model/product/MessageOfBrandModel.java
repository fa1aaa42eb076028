/*
 * BaseMessage envelope whose item list holds Brand entities, shaped like MessageOfBrandImageModel.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.entity.Brand;

import java.util.List;

public class MessageOfBrandModel extends BaseMessage{
    public List<Brand> item;
}
