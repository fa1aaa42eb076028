/*
 * Serializable single inquiry line with product, car, classification, stock and price fields, all
 * public and set from outside.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/*
询价单元
 */
public class InquiryOrderItem implements Serializable {
    /**
     * Identifiers use long, while counts and type codes use int.
     */
    public long id,orderid, productid,stockid;
    public int quantity, caryear, points,typeid,typevalue,carmodel,carbrand,caryears,categoryid,
            firstclass,secondclass,secclassid,cardwtype,icome,ischeck,so_status;
    public boolean isgift;
    /**
     * Several names begin with an uppercase letter, so any name-based mapping must match them
     * exactly.
     */
    public String remark, sku, ProductImg, productname, ClassImg, carpl,  PartYearName,FactoryName,normids,skucontent,GoodsBrand,CarModelName,vin,
    classname, thumbnailsurl, secclassname,so_id,receiveddata,warehouseid;
    public double memberprice, weight, costprice;
    /**
     * The add time is kept as a raw string.
     */
    public String adddatetime;
}
