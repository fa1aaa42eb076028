/*
 * Groups a car brand with its factory and the car models under it.
 */
package com.caldevik.bp.api_model.product;

import java.io.Serializable;
import java.util.List;

/**
 * "brandid":2893,"factoryid":20574,"brandname":"宾利","factoryname":"阿斯顿马丁","brandpic":"/imagehandler/ImageHandlerPlus.ashx"
 * [{"carmodelname":"6.0T极速 敞篷轿跑车(进口)","carmodelid":102589}]
 */

public class CarInfoBrand implements Serializable{
	public int  brandid;
	public String  brandpic;
	public String  brandname;
	public int  factoryid;
	public String  factoryname;
	/**
	 * Each entry is an iCarModel pair of a numeric model id and its display name.
	 */
	public List<iCarModel> list;//车型
}
