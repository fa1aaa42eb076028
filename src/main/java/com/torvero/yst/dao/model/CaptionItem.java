/*
 * Holds a single public title, set by the constructor.
 */
package com.torvero.yst.dao.model;

/**
 * 帮助标题
 */
public class CaptionItem {
	public String title;

	public CaptionItem(String title) {
		this.title = title;
	}
}
