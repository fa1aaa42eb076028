/*
 * Shows or hides the soft keyboard through InputMethodManager, using the window tokens of the
 * currently focused view. Each call swallows all exceptions, so when getCurrentFocus returns null
 * nothing happens.
 */
package com.torvero.yst.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	/** 判断是否弹出键盘 */
	public static boolean isShowKeyBoard(Activity context) {
		// Returns true whenever the window's decor view has been created, since peekDecorView
		// returns null only before that.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
		    return true;
		}
		return false;
	}
	
	/** 隐藏软键盘. */
	public static void hideKeyBoard(Activity context) {
		try{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromInputMethod(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){}
	}
	/** 显示软键盘 */
	public static void showKeyBoard(Activity context) {
		try{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInputFromInputMethod(context.getCurrentFocus().getWindowToken(), 0);
			// toggleSoftInput flips the current state, so it depends on the keyboard being hidden
			// when this is called.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){}
	}
}
