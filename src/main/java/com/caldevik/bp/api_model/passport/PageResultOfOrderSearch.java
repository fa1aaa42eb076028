package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/*
数据模型-PageResult<OrderSearch>（我的订单搜索列表）
描述	我的订单搜索列表
pagelist		N	OrderSearch[]	否	是	订单搜索列表 返回 OrderSearch
count		N	int	否	是	记录总数
 */
public class PageResultOfOrderSearch implements Serializable {
    /**
     * count is the total across all pages, while pagelist holds only the current page.
     */
    public int count;
    public List<OrderSearch> pagelist;
}
