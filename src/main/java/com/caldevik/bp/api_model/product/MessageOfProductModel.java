/*
 * BaseMessage envelope whose item is declared as an ArrayList, not a List, of ProductModel
 * entities.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.entity.ProductModel;

import java.util.ArrayList;

public class MessageOfProductModel extends BaseMessage{
    public ArrayList<ProductModel> item;
}
