/*
 * Plain holder whose constructor sets all four public fields, which stay writable afterwards.
 */
package com.torvero.yst.dao.model;

/**
 * 帮助文章
 */
public class ArticleItem {
	public String id, title, content, classId;

	public ArticleItem(String id, String title, String content, String classId) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.classId = classId;
	}
}
