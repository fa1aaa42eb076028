/*
 * Base for popup windows. The constructor inflates the given layout into a focusable,
 * outside-touchable PopupWindow with a background colour, then sizes it. Non-zero sizes and most
 * offsets are multiplied by the screen density, and a size of zero means the full screen width or
 * height. The show methods place the popup against a view or the screen. getClickView binds a
 * content view's clicks to the subclass's doClickEvent, whose exceptions are logged rather than
 * thrown.
 */
package com.torvero.android.yst.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;

/**
 * PopupWindow的基础框架
 *
 */
public abstract class BasePopup {
	
	public PopupWindow popupWindow;
	public View contentView;
	protected Activity activity;
	/**
	 * After initPopup, width and height hold the screen size if zero was passed; otherwise they
	 * hold the unscaled value given.
	 */
	int layoutId;
	int width;
	int height;
	protected int backgroundId;

	/**
	 * All fields must be set before initPopup, since createPopupWindow reads layoutId and
	 * backgroundId.
	 */
	public BasePopup(Activity context, int layoutID, int width, int height) {
		this.activity = context;
		this.layoutId = layoutID;
		this.width = width;
		this.height = height;
		this.backgroundId = ResourceUtils.getColorId(context, "yst_transparent_full");
		initPopup();
	}

	public BasePopup(Activity context, int layoutID, int width, int height,
			int bg_id) {
		// initPopup has already run in the chained constructor with the default colour, so bg_id
		// is stored in the field and applied to the existing popup here.
		this(context, layoutID, width, height);
		this.backgroundId = bg_id;
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
				backgroundId));
	}

	private void initPopup() {
		popupWindow = createPopupWindow();
		// For example, width 200 at density 2 gives 400 pixels. Width 0 gives the screen width
		// with no scaling.
		if (this.width == 0) {
			this.width = ScreenInfo.getInstance(activity).getWidth();
			popupWindow.setWidth(this.width);
		} else {
			popupWindow.setWidth((int) (this.width * getDensityScale()));
		}
		if (this.height == 0) {
			this.height = ScreenInfo.getInstance(activity).getHeight();
			popupWindow.setHeight(this.height);
		} else {
			popupWindow.setHeight((int) (this.height * getDensityScale()));
		}
	}

	public void showDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	/**
	 * Offsets are density-scaled here, as in showPos, but not in showUp, showLeft or showRight.
	 */
	public void showDropDown(View parent, int xoff, int yoff) {
		popupWindow.showAsDropDown(parent,
				(int) (xoff * getDensityScale()),
				(int) (yoff * getDensityScale()));
	}

	public void showBottom(View parent) {
		// 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
		showPos(parent, Gravity.BOTTOM, 0, 0);
	}

	public void showBottom(View parent, int aniId) {
		// 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
		popupWindow.setAnimationStyle(aniId);
		showPos(parent, Gravity.BOTTOM, 0, 0);
	}

	public void showCenter(View parent) {
		showPos(parent, Gravity.CENTER, 0, 0);
	}

	public void showPos(View parent, int gravity, int x, int y) {
		// 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
		popupWindow.showAtLocation(parent, gravity,
				(int) (x * getDensityScale()), (int) (y * getDensityScale()));
	}
	
	/**
	 * The y value puts the popup's bottom at the view's top. For example, a view at y 500 and a
	 * popup of height 300 with yoff 0 gives y 200.
	 */
	public void showUp(View view, int xoff, int yoff) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
				location[0] + xoff ,
				location[1] - popupWindow.getHeight() + yoff);
	}
	
	public void showLeft(View view, int xoff, int yoff) {
		Logger.debug("  showLeft to view...");
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0]- popupWindow.getWidth() + xoff; //左移一个popup窗口的宽度
		int y = location[1] + yoff;
		// The test uses the view's own position, not y, so yoff is dropped whenever the view is
		// near the top.
		if (location[1] <= 100)  //view靠近屏幕顶部时纵向坐标固定为100
			y = 100;

		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
	}
	
	public void showRight(View view, int xoff, int yoff) {
		Logger.debug("  showRight to view...");
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Unlike showLeft, this adds the popup's width rather than the view's width to the view's
		// left edge.
		int x = location[0]+ popupWindow.getWidth() + xoff; //右移一个popup窗口的宽度
		int y = location[1] + yoff;
		if (location[1] <= 100)  //view靠近屏幕顶部时纵向坐标固定为100
			y = 100;

		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
	}


	public void close() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();

	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * The density is read from ScreenInfo on each call rather than cached.
	 */
	private float getDensityScale() {
		return ScreenInfo.getInstance(this.activity).getDensity();
	}

	private PopupWindow createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(this.layoutId, null); // 注意一定要在初始化前设置好layoutId
		PopupWindow pw = new PopupWindow(contentView);
		// 使其聚集
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// 设置允许在外点击消失
		// 设置背景
		pw.setBackgroundDrawable(activity.getResources().getDrawable(
				backgroundId));
		return pw;
	}

	protected View findView(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * Returns null when the id is not in the content view; otherwise it binds a new click listener
	 * and returns the view.
	 */
	public View getClickView(int id) {
		View clickView = this.findView(id);
		if (clickView == null) {
			clickView = null;
		} else {
			bindClickListener(clickView);
		}
		return clickView;
	}

	/**
	 * Bind Click
	 */
	protected void bindClickListener(View btn) {
		if (btn != null) {
			btn.setOnClickListener(createClickListener());
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// An exception from the subclass handler is logged and printed, not rethrown, so a
				// failing handler does not propagate out of the click.
				try {
					doClickEvent(v);// 处理点击事件（回调子类的方法）
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}

		};
	}

	/**
	 * 由子类实现该方法
	 */
	public abstract void doClickEvent(View v);

	/**
	 * The match is on the class name's suffix, so an EditText is rejected while any class whose
	 * name ends in TextView is accepted. A rejected view is logged and returned as null.
	 */
	protected TextView findTextView(int id) {
		View view = this.findView(id);
		if (view == null) {
			view = null;
		} else if (view.getClass().toString().endsWith("TextView")) {
			view = (TextView) view;
		} else {
			this.logError("Object[" + id + "] is not TextView");
			view = null;
		}
		return (TextView) view;
	}

	/**
	 * As with findTextView, any class whose name ends in EditText passes, and every other view is
	 * logged and returned as null.
	 */
	protected EditText findEditText(int id) {
		View view = this.findView(id);
		if (view == null) {
			view = null;
		} else if (view.getClass().toString().endsWith("EditText")) {
			view = (EditText) view;
		} else {
			this.logError("Object[" + id + "] is not EditText,it is:"
					+ view.getClass().toString());
			view = null;
		}
		return (EditText) view;
	}

	protected Button findButton(int id) {
		View view = this.findView(id);
		if (view == null) {
			view = null;
		} else if (view instanceof Button) {
			// Matched by type, so only Button views are cast. Any other view is logged and
			// returned as null.
			view = (Button) view;
		} else {
			this.logError("Object[" + id + "] is not EditText,it is:"
					+ view.getClass().toString());
			view = null;
		}
		return (Button) view;
	}
	
	public void showMsg(Activity context,String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
	}
	
	private void logError(String string) {
		Logger.error(string);
	}

}
