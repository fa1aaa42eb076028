/*
 * Product summary used in the verification-code list: ids, titles, brand and standard text, image
 * path, flags and price strings.
 */
package com.caldevik.bp.api_model.product;

import java.io.Serializable;

/**
 * {"productid":2209168,"producttitle":"劳斯莱斯幻影专车专用灵动机下的可视化避障减速小黄鸭","stargradetype":0,"stockid":2207155,"fittype":2,"brandname":"BM.也观","pbrandlabel":"【官方验证】","isinstall":0,"isvip":0,"isgetcarmodels":0,"standardname":"通用","aliasname":"劳斯莱斯幻影","brandremark":"劳斯莱斯","remarks":"【BM价】：11111</br>【成　色】：全新","smallpic":"/images/demo/timthumb.jpg","virtual":0,"isgeneral":1,"saleprice":"11111.0000","viprange":"普通会员￥11111.0000"}
 */

public class VipProduct implements Serializable {
    public long productid;
    public long stockid;
    public int isgetcarmodels;	//1查看车型
    public String producttitle;
    public String aliasname;
    public int fittype; 	//真假防伪识别类型 1.包含商品名称和车型 2.只包含商品名称
    public String brandname;
    public String pbrandlabel;
    public String standardname;
    public String brandremark;
    public String remarks;
    public String smallpic;
    public int isgeneral;   //1true:暂时通用
    /**
     * saleprice is a String holding a decimal such as "11111.0000", so it must be parsed before
     * any arithmetic.
     */
    public String saleprice;
    /**
     * viprange is display text that already joins a member tier label with a price.
     */
    public String viprange;
}
