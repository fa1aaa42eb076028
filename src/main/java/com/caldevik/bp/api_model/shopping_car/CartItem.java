/*
 * One shopping-cart line as sent by the server: product and stock ids, quantities and limits, unit
 * prices and totals, car-model and year fields, and display data.
 */
package com.caldevik.bp.api_model.shopping_car;

import java.io.Serializable;

/**
 * 购物车信息bean
 */

public class CartItem implements Serializable{
	/**
	 * cartitemid is text while productid and stockid are long numbers, so the three ids cannot be
	 * used in place of one another.
	 */
	public String cartitemid;
	public long productid;
	public int icount;
	public double bmprice;
	public int yearid;
	public int limitcount;
	public int quantity;
	public int carmodellevel;
	public String addDatetime;
	public int goodsbrandid;
	public String endtime;
	public int standardid;
	public boolean isCheckedEdit ;	// 为了区分是否在某个车型下面的商品
	public String yearname;
	public int onelimitcount;
	public long stockid;
	public String goodsbrandname;
	public String remarks;
	public int factoryid;
	public String productname;
	public int carmodelid;
	public int buycount;
	public int isallowinstall;    //判断此商品是否在商品配置中有安装模式,isallowinstall 是否有安装费用：默认无安装费，有则 > 0
	public String factoryname;
	public double trueprice;		//判断是否有团购价，有取团购，无取BM价
	public String carmodel;
	public int isvip;
	public int isseckill;
	public int isimported;			//是否进口车
	public String smallpic;
	public int isproduct;
	public double totalmarketprice;		//商品市场价合计，为0不显示
	public String usergear;
	public int isnocod;			//是否支持货到付款
	public String useryear;
	public String userpl;
	public String vin;
	/**
	 * totalbmprice and totalmarketprice are line totals, held apart from the unit prices bmprice
	 * and marketprice.
	 */
	public double totalbmprice;
	public double marketprice;
	public String standardname;
	public String icon;	//显示颜色添加
	
}
