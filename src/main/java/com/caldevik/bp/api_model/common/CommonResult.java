package com.caldevik.bp.api_model.common;

import java.io.Serializable;

/**
 * 标准ID+文本类型 的数据结果 ------ 通用的
 * 
 */
public class CommonResult implements Serializable
{
	/**
	 * ID
	 */
	public int    id;
	/**
	 * 文本
	 */
	public String text;
}
