/*
 * Base for popups built from a layout. The constructor inflates the layout into a PopupWindow and
 * sizes it; the show methods place it next to an anchor view or at a gravity in the anchor's
 * window. Sizes and offsets are given in density-independent units and multiplied by the
 * ScreenInfo density, and a size of 0 means the full screen dimension. Subclasses wire controls
 * with getClickView, which sends every click to their doClickEvent, and fetch typed views with the
 * find helpers.
 */
package com.torvero.android.yst.ui.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;

/**
 * 窗口提示信息
 */
public abstract class BasePopup {
	public PopupWindow popupWindow;
	public View contentView;
	protected Activity activity;
	int layoutId;
	int popupWidth, popupHeight;
	protected int bgId;
	ScreenInfo screenInfo;

	public BasePopup(Activity act, int layoutID, int width, int height) {
		super();
		this.activity = act;
		this.layoutId = layoutID;
		this.popupWidth = width;
		this.popupHeight = height;
		this.bgId = ResourceUtils.getColorId(act, "yst_transparent");// 透明
		screenInfo = ScreenInfo.getInstance(act);
		// setupSize creates the window, so popupWindow and contentView already exist when a
		// subclass constructor body runs.
		setupSize();
	}

	public BasePopup(Activity act, int layoutID, int width, int height,
			int bg_id) {
		// The other constructor already created the window with the transparent background; this
		// replaces it with bg_id.
		this(act, layoutID, width, height);
		this.bgId = bg_id;
		popupWindow.setBackgroundDrawable(activity.getResources()
				.getDrawable(bgId));
	}

	private void setupSize() {
		popupWindow = createPopupWindow();
		// 全屏
		if (popupWidth == 0) {
			popupWidth = screenInfo.getWidth();
			popupWindow.setWidth(popupWidth);
		} else {
			// 转成相对分辨率大小
			popupWindow.setWidth((int) (popupWidth * getDensity()));
		}
		if (popupHeight == 0) {
			popupHeight = screenInfo.getHeight();
			popupWindow.setHeight(popupHeight);
		} else {
			popupWindow.setHeight((int) (popupHeight * getDensity()));
		}
	}

	public void showDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}
	public void showDropDown(View parent, int xoff, int yoff) {
		popupWindow.showAsDropDown(parent, (int) (xoff * getDensity()),
				(int) (yoff * getDensity()));
	}
	/**
	 * 在上部
	 * @param parent
	 * @param xoff
	 * @param yoff
	 */
	public void showUp(View parent, int xoff, int yoff) {
		// Moves the popup up by the anchor's height plus the scaled yoff. Example: anchor height
		// 100 px, yoff 10 and density 2.0 give a y offset of -120, so the popup's top sits 20 px
		// above the anchor's top.
		int vH = parent.getHeight();
		popupWindow.showAsDropDown(parent, (int) (xoff * getDensity()),
				-(int) (yoff * getDensity()) - vH);
	}
	/***********************************************************************************
	 * 底部
	 * @param parent
	 */
	public void showBottom(View parent) {
		showPos(parent, Gravity.BOTTOM, 0, 0);
	}
	public void showBottom(View parent,int aniId) {
		popupWindow.setAnimationStyle(aniId);
		showPos(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 中间
	 * @param parent
	 */
	public void showCenter(View parent) {
		showPos(parent, Gravity.CENTER, 0, 0);
	}
	/**
	 * Offsets are scaled by density like the sizes; gravity applies within the window that holds
	 * parent.
	 */
	public void showPos(View parent,int gravity,int x,int y) {
		popupWindow.showAtLocation(parent, gravity, (int) (x * getDensity()),
				(int) (y * getDensity()));
	}
	
	/***********************************************************************************
	 * 隐藏
	 */
	public void close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	/**
	 * 是否显示中
	 * @return
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	/**
	 * 获取分辨率比例
	 * @return
	 */
	private float getDensity() {
		// Prints the density to standard output on every call, and every scaled size or offset
		// makes one.
		System.out.println("ds="+screenInfo.getDensity());
		return screenInfo.getDensity();
	}

	private PopupWindow createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		contentView = inflater.inflate(layoutId, null);
		// 创建PopupWindow对象
		PopupWindow popWin = new PopupWindow(contentView);
		// 需要设置一下此参数，点击外边可消失
		popWin.setFocusable(true);
		popWin.setOutsideTouchable(true);
		// 设置背景
		popWin.setBackgroundDrawable(activity.getResources()
				.getDrawable(bgId));
		return popWin;
	}

	/******** 界面元素操作 *****************************************/
	
	protected View findView(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * 获取控件,并做绑定事件
	 * 
	 * @param id
	 * @return
	 */
	public View getClickView(int id) {
		// Returns null when the id is not in the inflated layout; otherwise any existing click
		// listener on the view is replaced by one that calls doClickEvent.
		View view = findView(id);
		if (view == null) {
			return null;
		}
		bindClick(view);
		return view;
	}
	/**
	 * 绑定事件
	 * @param btn
	 */
	protected void bindClick(View btn) {
		if (btn != null) {
			btn.setOnClickListener(createClickListener());
		}
	}
	/**
	 * 点击事件对象
	 * @return
	 */
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from the subclass handler is logged and swallowed, so it does not
				// leave the click dispatch.
				try {
					doClickEvent(v);
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 点击绑定的控件后,需要做的动作事件
	 * @param view
	 */
	public abstract void doClickEvent(final View view);

	/**
	 * 获取TextView控件
	 * 
	 * @param id
	 * @return
	 */
	protected TextView findTextView(int id) {
		View view = findView(id);
		if (view == null) {
			return null;
		} else {
			// Matches the end of the runtime class name, not instanceof, so a view whose class
			// name ends otherwise, such as Button, gives null even though it extends TextView.
			if (view.getClass().toString().endsWith("TextView")) {
				return (TextView) view;
			} else {
				logError("Object[" + id + "] is not TextView");
				return null;
			}
		}
	}

	protected EditText findEditText(int id){
		View view = findView(id);
		if(view==null){
			return null;
		}else{
			if(view.getClass().toString().endsWith("EditText")){
				return (EditText)view;
			}else{ 
				logError("Object["+id+"] is not EditText,it is:"+view.getClass().toString());
				return null;
			}
		}
	}
	protected Button findButton(int id){
		View view = findView(id);
		if(view==null){
			return null;
		}else{
			if(view.getClass().toString().endsWith("Button")){
				return (Button)view;
			}else{
				logError("Object["+id+"] is not EditText,it is:"+view.getClass().toString());
				return null;
			}
		}
	}
	
	/**
	 * 获取id
	 * @param id
	 * @return
	 */
	public int getId(String id) {
		return ResourceUtils.getId(activity, id);
	}
	protected void logDebug(String msg) {
		Logger.debug(msg);
	}
	protected void logInfo(String msg) {
		Logger.info(msg);
	}
	protected void logError(String msg) { 
		Logger.error(msg);
	}
	protected void logException(Exception e) {
		Logger.error(e);
	}

}
