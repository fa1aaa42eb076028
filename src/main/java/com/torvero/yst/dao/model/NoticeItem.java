/*
 * Record whose fields are all strings and set by the constructor; isNew is a string, not a
 * boolean.
 */
package com.torvero.yst.dao.model;

/**
 * 工单
 */
public class NoticeItem {
	public String noticeId, title, content, createTime, isNew;

	public NoticeItem(String noticeId, String title, String content, String createTime, String isNew) {
		this.noticeId = noticeId;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
		this.isNew = isNew;
	}
}
