package com.caldevik.bp.api_model.order;

import java.io.Serializable;
import java.util.List;

//购物车商品SO单列表   返回 ProductSo（获取购物车商品SO单列表）

public class ProductSo implements Serializable {
    /**
     * id is a long, while soid is the string document number; they are not interchangeable.
     */
    public long id;
    public boolean issend;//	bool N是否可发送 	是
    public String soid;//	string Y单据编号	是
    public String soname;//	string Y单据名称	是
    public String companyname;//	string Y配送公司名称	是
    public String shippingcode;//	string Y配送方式	是
    /**
     * Null or empty when the document holds no products.
     */
    public List<CommonProduct> list;//	CommonProduct[] 商品列表	是
}
