package com.caldevik.bp.entity;

import java.io.Serializable;

/**
 * Holds one entry for a letter-sorted list: an id, a display name and its sort letters, plus fir,
 * chcode, isShot and url strings. Each field sits behind a plain getter and setter.
 */
public class SortModel implements Serializable{

	private String id;

	private String fir;

	private String chcode;
	private String isShot;

	/**
	 * All fields are strings that start null. The setters store their argument as is, with no
	 * checks or trimming.
	 */
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getFir() {
		return fir;
	}

	public void setFir(String fir) {
		this.fir = fir;
	}

	public String getIsShot() {
		return isShot;
	}

	public void setIsShot(String isShot) {
		this.isShot = isShot;
	}
	

	public String getChcode() {
		return chcode;
	}

	public void setChcode(String chcode) {
		this.chcode = chcode;
	}
	
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String name; // 显示的数据
	private String sortLetters; // 显示数据拼音的首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
