/*
 * Serializable return or refund record for one order, kept as flat public fields plus a list of
 * key-value entries, with nothing validated or computed here.
 */
package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.common.CommonKeyValueResult;

import java.io.Serializable;
import java.util.List;

/**
 * 退货信息查询返回数据模型
 * <p>
 * CoReturnOrder
 * 描述	退货/退款单信息
 */
public class CoReturnOrder implements Serializable {
    public int receivedamount;
    public long coid;
    public long roid;
    public long id;
    public long soid;
    public String warehousecode,linkman,linkphone,checkcomment,inspectorname,checkuser,productimglist;
    public String stockid;
    public int returntype,paysettlementbyuserid,returnamount,paysettlementstatus,prodqualitycheck,checkcausetype,dutydetail,inspectorid;
    /**
     * These money amounts are doubles, while returnamount and receivedamount above are ints.
     */
    public double memberprice,paysettlementmoney,refundamount,transfercompensation,transferdeduct;
    public String customerbankaccount,customerbankname,customeraccountname
            ,customerbankinfo,frcompany,frcode
            ,createdby,createdtime,comment
            ,paysettlementdate
            ,paysettlementremark,logiticscomment,productname,rostatustext;
    /**
     * A numeric status kept beside the rostatustext string declared above.
     */
    public int rostatus;
    public int ispostilbyuser,isshreturnbtn;
    public String checktime,refundedtime;
    public double postilvalue;
    /**
     * This list stays null unless it is assigned.
     */
    public List<CommonKeyValueResult> rtinfolist;
    public String usermobile,receivedby,receivedtime,payway;
    public String prodid;
    public String picktime;
    /**
     * The only capitalized field name here, so any name-based mapping must use this exact
     * spelling.
     */
    public String ReturnGoodsAddress;
}
