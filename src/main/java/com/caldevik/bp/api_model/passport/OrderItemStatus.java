package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/*
数据模型-OrderItemStatus（订单列表按钮状态）
描述	订单列表按钮状态
isalldel		N	bool		是	Y	能否删除订单
isjyevaluation		N	bool		是	Y	能否安装评价
isjyreceptgood		N	bool		是	Y	能否确认收货
isshreturngood		N	bool		是	Y	售后申请退货
isztgenzong		N	bool		是	Y	售后跟踪
isshwritereturn		N	bool		是	Y	售后填写
isshreturngooding		N	bool		是	Y	售后退货中
isshcustomer		N	bool		是	Y	售后客服
isshwaitreturnmoney		N	bool		是	Y	售后等待退款
status		N	int		是	Y	状态id
statusname		N	string		是	Y	状态名称
shcannotreturngoodreason		N	string		是	Y	无法退货原因
 */
public class OrderItemStatus implements Serializable{
    /**
     * isshcannotreturngood is not in the list above and pairs with shcannotreturngoodreason.
     * Absent flags read false.
     */
    public boolean isalldel, isjyevaluation, isjyreceptgood, isshreturngood,    isztgenzong,isshwritereturn, isshreturngooding,    isshcustomer,    isshwaitreturnmoney,    isshcannotreturngood;
    public int  status;
    public String  statusname,shcannotreturngoodreason;
}
