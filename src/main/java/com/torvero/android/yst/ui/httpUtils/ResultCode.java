/*
 * Serializable result holder with a success flag, a message that defaults to the empty string, and
 * a parameter map created lazily on first read or add.
 */
package com.torvero.android.yst.ui.httpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResultCode implements Serializable{
	private static final long serialVersionUID = 1L;
	private boolean success;
	private String msg = "";
	private Map<String,Object> params;
	
	public ResultCode() {
		
	}
	
	/**
	 * Leaves success false; params may stay null here until it is read or added to.
	 */
	public ResultCode(String msg,Map<String,Object> params) {
		this.msg = msg;
		this.params = params;
	}

	public boolean isSucess() {
		return success;
	}

	public void setSucess(boolean sucess) {
		this.success = sucess;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Never returns null: it creates and keeps an empty HashMap when none is set, so callers can
	 * put into the returned map directly.
	 */
	public Map<String, Object> getParams() {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	public void addParams(String key,Object value){
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put(key, value);
	}
	
}
