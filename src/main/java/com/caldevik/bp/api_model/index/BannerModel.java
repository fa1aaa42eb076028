/*
 * Serializable banner record read with fastjson, in which two camel-case fields are bound to
 * lowercase JSON keys through @JSONField. The three string constants are key names declared
 * alongside the fields and are not used inside this class.
 */
package com.caldevik.bp.api_model.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BannerModel implements Serializable
{
	public String	titlename;
	public String	imgurl;
	public String	contentinfo;
	public int		linktype;
	public String	linkurl;
	public boolean	iscar;

	/**
	 * fastjson reads and writes this field under the key hasbutton, not hasButton, and buttonInfo
	 * is mapped the same way to buttoninfo.
	 */
	@JSONField(name = "hasbutton")
	public boolean hasButton;
	@JSONField(name = "buttoninfo")
	public String  buttonInfo;

	public static final String BANNER_URL        = "banner_url";
	public static final String BANNER_HAS_BUTTON = "banner_has_button";
	public static final String BANNER_TITLE      = "banner_title";
}
