/*
 * Serializable vehicle record holding brand, factory, model and year ids with their names, plus
 * free-form details such as the VIN and displacement. Two cars count as the same when their four
 * ids match in equals(CarInfo), and isEmpty reports when all four ids are zero. getCarInfo builds
 * a display label from three of the names, clone makes a field-by-field shallow copy, and toString
 * lists the id and text fields.
 */
package com.caldevik.bp.api_model.index;

import com.caldevik.bp.api_model.shopping_car.carplist;
import com.caldevik.bp.utils.StringUtils;

import java.io.Serializable;

public class CarInfo implements Serializable
{
	/** 本地车库数据库对应的id ，判断当前车辆是否已经存在与车库的关键*/
	public int id;
	/** 我的车 ID */
	public long   stockid;
	/** 品牌编号 */
	public int brandid;
	/** 品牌名称 */
	public String	brandname;
	/** 品牌图片 */
	public String	brandpic;
	/** 制造商编号 */
	public int factoryid;
	/** 制造商名称 */
	public String	factoryname;
	/** 车型编号 */
	public int carmodelid;
	/** 车型名称 */
	public String	carmodelname;
	/** 年款 编号 */
	public int caryearid;
	/** 年款名称 */
	public String	caryearname;
	/** VIN序列号 */
	public String	vin;
	/** 其他参数 */
	public String	otherparam;
	/** 产地 */
	public String	years;
	/** 销售年份 */
	public String	subyears;
	/** 发动机编号 */
	public String	step2;
	/** 排量 */
	public String	displacement;
	/** 是否参配件 */
	public int common;
	/** 车辆类型： 1：家庭车辆 非1：工作用车辆*/
	public int cartype;

	public boolean isChecked;
	public boolean isCheckedEdit;
	public carplist carplist;

	/**
	 * Joins the factory, model and year names with single spaces, each passed through
	 * StringUtils.toString first, so "A", "B" and "C" give "A B C"; the brand name is left out.
	 */
	public String getCarInfo()
	{
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(StringUtils.toString(factoryname));
		strBuffer.append(" ");
		strBuffer.append(StringUtils.toString(carmodelname));
		strBuffer.append(" ");
		strBuffer.append(StringUtils.toString(caryearname));
		return strBuffer.toString();
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections that call equals(Object) and
	 * hashCode still compare by identity. A match needs a non-null argument and equal brand,
	 * factory, model and year ids, while names, VIN and the local id are ignored.
	 */
	public boolean equals(CarInfo carinfo)
	{
		return carinfo != null && brandid == carinfo.brandid && factoryid == carinfo.factoryid && carmodelid == carinfo.carmodelid && caryearid == carinfo.caryearid;
	}

	/**
	 * True only when the brand, factory, model and year ids are all 0, the int default, so a
	 * freshly constructed CarInfo counts as empty.
	 */
	public boolean isEmpty()
	{
		return brandid == 0 && factoryid == 0 && carmodelid == 0 && caryearid == 0;
	}

	/**
	 * Copies fields one by one into a new instance; cartype and isChecked are not copied and keep
	 * their defaults of 0 and false, and carplist is shared by reference.
	 */
	@Override
	public CarInfo clone()
	{
		CarInfo carInfo = new CarInfo();
		carInfo.id = this.id ;
		carInfo.stockid = this.stockid ;
		carInfo.brandid = this.brandid ;
		carInfo.brandname = this.brandname ;
		carInfo.brandpic = this.brandpic ;
		carInfo.factoryid = this.factoryid ;
		carInfo.factoryname = this.factoryname ;
		carInfo.carmodelid = this.carmodelid ;
		carInfo.carmodelname = this.carmodelname ;
		carInfo.caryearid = this.caryearid ;
		carInfo.caryearname = this.caryearname ;
		carInfo.vin = this.vin ;
		carInfo.otherparam = this.otherparam ;
		carInfo.years = this.years ;
		carInfo.subyears = this.subyears ;
		carInfo.step2 = this.step2 ;
		carInfo.displacement = this.displacement ;
		carInfo.common = this.common ;
		carInfo.isCheckedEdit = this.isCheckedEdit ;
		carInfo.carplist = this.carplist ;
		return carInfo;
	}

	/**
	 * Covers the ids and descriptive strings only; common, cartype, both check flags and carplist
	 * are left out.
	 */
	@Override
	public String toString()
	{
		return "CarInfo{" +
				   "id=" + id +
				   ", stockid=" + stockid +
				   ", brandid=" + brandid +
				   ", brandname='" + brandname + '\'' +
				   ", factoryid=" + factoryid +
				   ", factoryname='" + factoryname + '\'' +
				   ", carmodelid=" + carmodelid +
				   ", carmodelname='" + carmodelname + '\'' +
				   ", caryearid=" + caryearid +
				   ", caryearname='" + caryearname + '\'' +
				   ", vin='" + vin + '\'' +
				   ", otherparam='" + otherparam + '\'' +
				   ", years='" + years + '\'' +
				   ", subyears='" + subyears + '\'' +
				   ", step2='" + step2 + '\'' +
				   ", displacement='" + displacement + '\'' +
				   '}';
	}
}
