package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

public class MyOrderDetail implements Serializable{
    /**
     * paytypeid is a long here, but PaymentType.paymenttypeid is an int.
     */
    public long soid,orderid,    paytypeid,    invoicetypeid;//long N	是
    public String adddate,address,orderstatus,receiver,phone,invoicetypename,paytypename,orderstatustxt,
    installorderstatustxt,expresscompany;//string N	是//配送方式
//	installorderstatustxt	string	N	是	//安装单状态说明（70-安装完成，80-评价完成）

    public int productcount,    statusprogress ;//int N	是
    /**
     * These money fields are doubles; round before display.
     */
    public double freight,    vipdiscount,    freightdiscount,    discountedprice,    onlinequoto;//double N	是
    public List<KuaiDiData> expressinfo ;


    public double soordertotal;
    public double producttotal;
    public double sopaidprice;
    public double truepaytotal;
    public double shouldtotal;

    /**
     * Both are null when the response omits them, so check before reading a flag.
     */
    public OrderBtnStatus bigstatus;
    public OrderItemStatus smallstatus;
}
