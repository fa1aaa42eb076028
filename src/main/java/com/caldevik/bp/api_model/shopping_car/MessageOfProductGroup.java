/*
 * BaseMessage envelope whose item list holds ProductGroup warehouse groupings.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//订单确认接口

public class MessageOfProductGroup extends BaseMessage {
    public List<ProductGroup> item; //仓库数据
}
