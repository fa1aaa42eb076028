/*
 * Reply record whose fields are all strings, including the read flag hasRead; the constructor sets
 * them all and they stay public.
 */
package com.torvero.yst.dao.model;

/**
 * 工单回复
 */
public class CommentItem {
	public String parentId, commentId, content, createTime, hasRead;

	public CommentItem(String parentId, String commentId, String content, String createTime, String hasRead) {
		this.parentId = parentId;
		this.commentId = commentId;
		this.content = content;
		this.createTime = createTime;
		this.hasRead = hasRead;
	}
}
