/*
 * One inquiry-cart line that can also act as a car-model group. Besides the server fields for
 * product, stock, prices and car data, it carries client-side view state, a nested childs list and
 * the adapter that renders those children.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.adapter.PurchasingListChildAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车信息bean
 */

public class InqCartItem implements Serializable{
	public String cartitemid;
	public long productid;
	public String remarks;
	public long primarygoodid;    //产品的主id
	public int factoryid;
	public String useryear;
	public int icount;
	public double bmprice;   //底价
	public String vin;
	public int yearid;
	public int limitcount;
	public int quantity;
	public String userpl;
	public int isformal;      //询价单
	public int carmodelid;
	public int carmodellevel;
	public String addDatetime;
	public int goodsbrandid;
	public String endtime;
	public int standardid;
	public String standardname;
	public boolean isCheckedEdit ;	// 为了区分是否在某个车型下面的商品

	public String yearname;    //年份
	public int onelimitcount;
	public int buycount;
	public int prodquality;    //成色
	public long stockid;
	public String goodsbrandname;
	public String factoryname;
	public double trueprice;
	public String carmodel;

	public int isvip;
	public int isseckill;				// 1表示秒杀商品
	public String smallpic;
	public String icon;
	public int isproduct;

	public double totalmarketprice;		//商品市场价合计，为0不显示
	public String usergear;
	public int isnocod;			       //是否支持货到付款
	public int isimported;
	public double totalbmprice;  //商品零售价合计

	public double marketprice;    //商品市场价
	/**
	 * hassub tells the client whether this item is expected to have entries in childs.
	 */
	public int hassub;	//0无子 1有子
	public String piclist; //详情图片
	public String prodqualityname;//成色内容
	public int isvirtual; 		//是否虚拟商品
	public String desc; 		//详情图片数
	public int orderby;	        //排序



	/**
	 * Starts true, so a group shows its children until it is collapsed.
	 */
	public boolean isChildVisible = true;//是否显示子节点
	public String productname;
	public boolean isChildsAllCheckEdit;//childsnum,childsisAllCheck,isChildsAllCheckEdit这三个字段是 车型下面商品的全选操作用
	public boolean childsisAllCheck;
	/**
	 * Holding an adapter ties this model to the view layer and to the child list it renders.
	 */
	public PurchasingListChildAdapter childAdapter;//车型下面的适配器
	/**
	 * Children are InqCartItem as well, so a group and the products under it share one type.
	 */
	public List<InqCartItem> childs;  //车型下面的数据
	public int childsnum; 
	
	/**
	 * These constants are the values of isvirtual: 0 marks a physical product and 1 marks a
	 * virtual one.
	 */
	public static final int TYPE_PRODUCT_REAL = 0; // 实物商品
	public static final int TYPE_PRODUCT_VIRTUAL = 1; // 虚拟商品
}
