package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class CoupanBatch implements Serializable {
    public long id;
    public long unionid;//	Long	N	批次索引编号
    public String batchname;//	String	N	批次名称
    public long batchid;//	Long	N	批次编号
    /**
     * type is a String holding a numeric code, so compare it with "1", not 1.
     */
    public String type;//	String	N	优惠券类别(1：满减)
    public int coupanchannel;//	Int	N	优惠来源(1：淘宝)
    public double coupanvalue;//	Num	N	优惠面值
    /**
     * Dates use colons, as in 2015:05:21, so parse them with that separator.
     */
    public String period_of_validity;//	String	N	优惠券有效期(2015:05:21-2015:05:30)
    public String coupondeadline;//	String	N	截止领取时间(2015:05:21-2015:05:30)
    public int coupanstatus;//	Int	N	初始状态(1有效)
    public int coupantype;//	Int	N	优惠限制类型(1:不限制，3：部分商品满减，4：部分商品满件折扣)
    public String coupantypevalue;//	String	N	令牌生成类型存放表示类型(3：表示product.id，4：表示product.id)
    public double coupancolimit;//	Num	N	最小优惠金额
    public int coupanusednumber;//	Int	N	已使用数量
    public int coupangeneratednumber;//	Int	N	已生成数量
    public int coupantotalnumber;//	Int	N	总数量
    public int siteid;//	Int	N	所属网站分站(4:support)
    public int needpoint;//	Int	N	需要积分(0：不需要)
    public String remark;//	String	N	备注
    public int sendnum;//	Int	N	发放数量
    /**
     * lastnum is a String while sendnum is an int; parse it before comparing.
     */
    public String lastnum;//	String	N	剩余数量
    public String comment;//	String	N	优惠事项
    public String description;//	String	N	描述
    public int sendobject;//	Int	N	发放对象(1：全部用户，2：新用户)
    public String sendobjectvalue;
}
