package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 接口数据模型
 数据模型-优惠券信息
 描述	优惠券码
 id	int	N	否	/	用户优惠码id
 coupanname	string	Y	否	Y	优惠券名称
 adddatetime	string	N	否	Y	生成时间
 userid	int	N	否	/	用户id
 status	Int	N	否	/	是否成功
 period_of_validity	string	N	否	Y	优惠券有效期（2015:05:21-2015:05:30）
 coupan_status	int	N	否	/	优惠券状态
 coupanvalue	num	N	否	/	优惠券面值
 coupan_co_limit	num	N	否	/	优惠券使用条件限制
 CoupanType	int	N	否	/	令牌生成类型（1不限制 3部分商品满减．4部分商品满件折扣）
 CoupanTypeValue	string	N	否	Y	令牌生成类型为3，4时，关联productid之间‘，’分隔
 coupannumber	string	N	否	Y	优惠券号码
 description	string	N	否	Y	描述
 */
public class CouponItem implements Serializable {
    /**
     * CoupanType drives how CoupanTypeValue is read. Every flag reads 0 when absent.
     */
    public int CoupanType, status, userid, id, coupan_status;
    public double coupanvalue, coupan_co_limit;//Double
    /**
     * Only for CoupanType 3 or 4 does CoupanTypeValue hold product ids; split them on the
     * separator given in the notes above.
     */
    public String CoupanTypeValue, coupannumber, period_of_validity, description, coupanname, adddatetime;

}
