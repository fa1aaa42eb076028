/*
 * Response wrapper on BaseMessage whose item list holds PageResultOfOrderSearch pages, each a
 * count plus OrderSearch entries.
 */
package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfPageResultOfOrderSearch extends BaseMessage {
    //	OrderSearch[]	N	否	//订单搜索列表
    public List<PageResultOfOrderSearch> item;
}
