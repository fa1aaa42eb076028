/*
 * Carries parallel lists of local image paths and their URLs, plus a starting index, between
 * activities as a Serializable.
 */
package com.torvero.android.yst.libs.image_tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于在activity之间传递。
 * */
public class ImageData  implements Serializable {
	private static final long VERSION_UID=1L;

	public List<String> imageList = new ArrayList<String>();
	public List<String> imageList_Url = new ArrayList<String>();
	

	private int index = 0;

	/**
	 * Appends both values together so the two lists stay index-aligned.
	 */
	public void add(String fileName,String fileUrl) {
		this.imageList.add(fileName);
		this.imageList_Url.add(fileUrl);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
	}
