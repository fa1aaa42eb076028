/*
 * Plain holder of visitor and goods details, with string fields only and no logic.
 */
package com.torvero.yst.dao.entity;

/**
 * 连接时提交的访客与商品信息
 */
public class ConnInfoBean {
	public String goodsId, goodsTitle, goodsPrice, goodsImg, userName, userPhoto, callNumber, qq, email, text;
}
