/*
 * Public-field rule data tied to one goods id, with no logic.
 */
package com.torvero.yst.dao.entity;

/**
 * 商品提示规则
 */
public class GoodsItem {
	public String goodsId, img, text, position;
	public int time, num;
}
