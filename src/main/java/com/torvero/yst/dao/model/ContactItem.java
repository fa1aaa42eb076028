/*
 * Public string fields only, even for the message count and the online flag.
 */
package com.torvero.yst.dao.model;

/**
 * 联系人列表项
 */
public class ContactItem {
	public String name, userPhoto, lastMsg, msgCnt, online;
}
