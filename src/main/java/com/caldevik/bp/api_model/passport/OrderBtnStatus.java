package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/*
数据模型-OrderBtnStatus（订单列表以及详情取消确认、付款等状态）
描述	订单列表以及详情取消确认、付款标注状态
isallpay		N	bool	否	是	Y	是否能继续付款
isallcancel		N	bool	否	是	Y	是否能取消订单
isreceipt		N	bool	否	是	Y	是否能确认收货
isalldel		N	bool	否	是	Y	是否能删除订单
isbuyagain		N	bool	否	是	Y	是否能再次购买
isrefund		N	bool	否	是	Y	是否能申请退款

 */
public class OrderBtnStatus implements Serializable{
    /**
     * A flag missing from the response reads false. isLogistics is not in the list above.
     */
    public boolean isallpay, isallcancel, isreceipt, isalldel ,isbuyagain , isrefund,isLogistics;
}
