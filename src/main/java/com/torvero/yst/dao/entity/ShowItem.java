/*
 * Same fields as GoodsItem but with no goods id; plain public data.
 */
package com.torvero.yst.dao.entity;

/**
 * 全局提示规则
 */
public class ShowItem {
	public String img, text, position;
	public int time, num;
}
