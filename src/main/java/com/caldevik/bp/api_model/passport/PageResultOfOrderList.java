package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/*
数据模型-PageResult<OrderList>（我的订单分页列表）
描述	我的订单分页列表
pagelist		N	OrderList[]	否	是	订单列表 返回 OrderList
count		N	int	否	是	记录总数
 */
public class PageResultOfOrderList implements Serializable{

    /**
     * count is the total across all pages; stop loading once the loaded items reach it.
     */
    public int count;
    public List<OrderList> pagelist;
}
