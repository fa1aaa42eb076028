package com.caldevik.bp.api_model.index;

import java.io.Serializable;

/**
 * standardid and standardids are alternatives, both strings; linktype decides which kind of link
 * the entry is.
 */
public class HotsProduct implements Serializable
{
	/**
	 * 商品标准ID
	 */
	public String	standardid;
	/** 标准id群（外部商品专用，与standardid二选一） */
	public String	standardids;
	/**
	 * 商品名称（用于显示）
	 */
	public String	standardname;
	/**
	 * 图标地址
	 */
	public String	image;
	/**
	 * 标题名称
	 */
	public String	titlename;
	/**
	 * 链接类型（ 1.内部商品 2.内部文章图文  3.外部商品 4.外部一般超链接）
	 */
	public int		linktype;
	/**
	 * 链接地址
	 */
	public String	linkurl;
	/**
	 * 是否车辆配件
	 */
	public boolean	iscar;

}
