/*
 * Public-field record of one viewed goods item, with its visit times and counters and no logic.
 */
package com.torvero.yst.dao.entity;

/**
 * 商品浏览记录
 */
public class GoodsInfoBean {
	public String goodsId, goodsTitle, goodsPrice, goodsImg;
	public long firstTime, lastTime, inTime, outTime;
	public int diffSecond, sumSecond, sumTimes;
}
