/*
 * Holds one contact's name, phone and optional avatar bitmap, and returns one of its values as a
 * string chosen by one of four integer type codes, so a caller can fill each column of a row by
 * code.
 */
package com.torvero.yst.contact;

import android.content.Context;
import android.graphics.Bitmap;

public class UserRecord {

	public static final int TYPE_NAME = 0;
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_TIME = 3;

	private Context context;
	private String name;
	private String phone;
	private long duration;
	private Bitmap head;


	public UserRecord(Context context, String name, String phone) {
		this.context = context;
		this.name = name;
		this.phone = phone;
		this.head = null;

	}

	public UserRecord(Context context, String name, String phone, Bitmap head) {
		this.context = context;
		this.name = name;
		this.phone = phone;
		this.head = head;

	}

	/**
	 * 获取联系人对应的属性值
	 */
	public String getValue(int type) {
		String result = null;
		// Any code other than the four constants returns null, and TYPE_BUTTON returns the fixed
		// text "button" rather than a contact field.
		switch (type) {
		case TYPE_NAME:
			result = this.name;
			break;
		case TYPE_PHONE:
			result = this.phone;
			break;
		case TYPE_BUTTON:
			result = "button";
			break;		
		case TYPE_TIME:
			// duration is private and set nowhere in this class, so this yields "0".
			result = this.duration+"";
			break;	
		}
		return result;
	}

}
