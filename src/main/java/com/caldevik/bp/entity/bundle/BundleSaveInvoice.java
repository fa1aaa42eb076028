/*
 * Gathers the state of an invoice form into one Serializable object. It holds the VatInvoice,
 * three lists of image strings each with its own flag for results from another activity, and the
 * fields for the invoice mailing address. Java serialization of this object also serializes
 * vatInvoice and the lists, so VatInvoice has to be Serializable too.
 */
package com.caldevik.bp.entity.bundle;

import com.caldevik.bp.api_model.passport.VatInvoice;

import java.io.Serializable;
import java.util.List;

public class BundleSaveInvoice implements Serializable{

    /**
     * 发票的相关属性
     */
    public VatInvoice vatInvoice;

    /**
     * 营业执照
     */
    public List<String> imgBusinessLicense;

    /**
     * 纳税人资格证
     */
    public List<String> imgTaxpayer;

    /**
     * 开户银行许可证
     */
    public List<String> imgInvoiceInfo;

    /**
     * 是否是 StartActivityForResult 传回来的
     */
    public boolean isMyActivityResultBusinessLicense;

    /**
     * 是否是 StartActivityForResult 传回来的
     */
    public boolean isMyActivityResultTaxpayer;

    /**
     * 是否是 StartActivityForResult 传回来的
     */
    public boolean isMyActivityResultInvoiceInfo;

    /**
     * Province, city and area are int ids, while cityInfo is a separate string. Nothing in this
     * class keeps the ids and that string in step.
     */
    public int ticketprovinceid;
    public int ticketcityid;
    public int ticketareaid;
    public String companyname;
    public String ticketname;
    public String ticketmobile;
    public String ticketAddressinfo;
    public String cityInfo;

    /**
     * Lists every field with its value. vatInvoice and the lists print through their own toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "BundleSaveInvoice{" +
                "vatInvoice=" + vatInvoice +
                ", imgBusinessLicense=" + imgBusinessLicense +
                ", imgTaxpayer=" + imgTaxpayer +
                ", imgInvoiceInfo=" + imgInvoiceInfo +
                ", isMyActivityResultBusinessLicense=" + isMyActivityResultBusinessLicense +
                ", isMyActivityResultTaxpayer=" + isMyActivityResultTaxpayer +
                ", isMyActivityResultInvoiceInfo=" + isMyActivityResultInvoiceInfo +
                ", ticketprovinceid=" + ticketprovinceid +
                ", ticketcityid=" + ticketcityid +
                ", ticketareaid=" + ticketareaid +
                ", companyname='" + companyname + '\'' +
                ", ticketname='" + ticketname + '\'' +
                ", ticketmobile='" + ticketmobile + '\'' +
                ", ticketAdessinfo='" + ticketAddressinfo + '\'' +
                ", cityInfo='" + cityInfo + '\'' +
                '}';
    }
}
