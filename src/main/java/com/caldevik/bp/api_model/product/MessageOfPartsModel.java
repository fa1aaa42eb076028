/*
 * BaseMessage envelope whose item list holds Parts entities from the entity package.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.entity.Parts;

import java.util.List;

public class MessageOfPartsModel extends BaseMessage{
    public List<Parts> item;
}
