/*
 * Shows a confirm/cancel popup at the bottom of the window and reports the choice to a
 * ResultListener as true or false. The popup is built on the first showPop and then reused. Its
 * layout and size depend on whether a title was set by then, and the title and button texts are
 * copied into its views only when it is built. Each later showPop toggles it between shown and
 * closed.
 */
package com.torvero.android.yst.ui.utils.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;

/**
 * 提示信息
 */
public class CommonPopupHelper {
	String title;//标题
	String titleOk,titleCancel;
	//提示窗口
	CommonPopup popup;
	Activity activity;
	ResultListener listener;
	Activity activity2;
	
	public CommonPopupHelper(Activity activity,ResultListener callback) {
		this.activity = this.activity2 = activity;
		this.listener = callback;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setTitle_ok(String title_ok){
		this.titleOk = title_ok;
	}
	public void setTitle_cancel(String title_cancel){
		this.titleCancel = title_cancel;
	}
	public void showPop(View view){
		// With a title it uses yst_pop_comm210, full screen width and 210 units high; without one
		// it uses yst_pop_comm200, full width and 150 high.
		if(popup==null){
			if(this.title!=null && this.title.length()>0)
				popup = new CommonPopup(activity2,0,210);
			else
				popup = new CommonPopup(activity2);
		}
		if(popup.isShowing()){
			popup.close();
		}else{
			popup.showBottom(view);;
		}
	} 

	public class CommonPopup extends BasePopup {
		TextView titleView,okView,cancelView;
		public CommonPopup(Activity act) {
			super(act, ResourceUtils.getLayoutId(act, "yst_pop_comm200"),0,150);
			init();
		}
		public CommonPopup(Activity act,int width,int height) {
			super(act, ResourceUtils.getLayoutId(act, "yst_pop_comm210"),width,height);
			init();
		}
		
		public void init(){
			titleView = findTextView(getId("txt_title"));
			okView = (TextView)getClickView(getId("btn_ok"));
			cancelView = (TextView)getClickView(getId("btn_cancel"));
			// Reads the outer helper's texts once; setters called after the popup exists do not
			// change it.
			if(title!=null && title.length()>0) titleView.setText(title);
			if(titleOk!=null && titleOk.length()>0) okView.setText(titleOk);
			if(titleCancel!=null && titleCancel.length()>0) cancelView.setText(titleCancel);
		}
		@Override
		public void doClickEvent(View v) {
			// Only the two bound buttons reach here; either choice closes the popup after the
			// listener runs.
			if(v.getId()==getId("btn_ok")){
				listener.exec(true);
			}else if(v.getId()==getId("btn_cancel")){
				listener.exec(false);
			}
	        close();
		}
	}

	
	public interface ResultListener {
		public void exec(boolean is_ok);
	}
	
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
