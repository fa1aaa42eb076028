/*
 * Offers a delete action in a full-screen popup at the bottom of the window and calls
 * DeleteListener.delete when the delete button is tapped. The popup is built on the first showPop
 * and reused, and later calls toggle it. Its content panel slides up when built and slides down
 * before the window closes. The backdrop and the cancel button close it without calling the
 * listener.
 */
package com.torvero.android.yst.ui.utils.popup;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.torvero.yst.util.ResourceUtils;

/**
 * 提示信息
 */
public class DeletePhotoHelper {
	//提示窗口
	DeletePopup popup;
	Activity activity;
	DeleteListener listener;
	
	public DeletePhotoHelper(Activity activity,DeleteListener callback) {
		this.activity = activity;
		this.listener = callback;
	}
	
	public void showPop(View view){
		if(popup==null)
			popup = new DeletePopup(activity);
		if(popup.isShowing()){
			popup.close();
		}else{
			popup.showBottom(view);;
		}
	} 

	public class DeletePopup extends BasePopup {
		private View contentLayout;
		private final int showDuration = 500;  //动画播放时间
		
		public DeletePopup(Activity act) {
			super(act, ResourceUtils.getLayoutId(act, "yst_pop_takepho_img_del"),0,0);
			init();
		}
		
		public void init(){
			View v = getClickView(getId("layout_full"));
			// The backdrop is a click target too, so tapping outside the panel acts as cancel; its
			// background alpha is set to 100 out of 255. A missing backdrop view is skipped.
			if(v!=null) v.getBackground().setAlpha(100);
			getClickView(getId("btn_del"));
			getClickView(getId("btn_cancel"));
			
			contentLayout = findView(getId("layout_content"));
			// Runs only here, during construction inside the first showPop, so later shows of the
			// reused popup are not animated.
			playShowAnimation();
		}
		/**
		 * 做展出动画
		 */
		private void playShowAnimation(){
			if(contentLayout!=null){
				//动画  
		        TranslateAnimation mShowAnimation =  
		                new TranslateAnimation(Animation.RELATIVE_TO_SELF,  
		                                        0.0f,Animation.RELATIVE_TO_SELF,   
		                                        0.0f,Animation.RELATIVE_TO_SELF,   
		                                        1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
		        // The y delta goes from 1.0 to 0.0 of the panel's own height, so it starts one
		        // full height below its place and rises into it over 500 ms.
		        mShowAnimation.setDuration(showDuration);  
		        contentLayout.startAnimation(mShowAnimation);  
			}
		}
		/**
		 * 隐藏动画
		 */
		private void playHideAnimation(){
			if(contentLayout!=null){
				//动画  
		        TranslateAnimation mHideAnimation =  
		                new TranslateAnimation(Animation.RELATIVE_TO_SELF,  
		                                        0.0f,Animation.RELATIVE_TO_SELF,   
		                                        0.0f,Animation.RELATIVE_TO_SELF,   
		                                        0.0f, Animation.RELATIVE_TO_SELF, 1f);
		        mHideAnimation.setDuration(showDuration);  
		        contentLayout.startAnimation(mHideAnimation);
			}
		}
		@Override
		public void doClickEvent(View v) {
			// The listener runs before the hide animation starts, and close runs after
			// showDuration through a Handler on the current thread's looper, so the 500 ms
			// slide-down finishes first.
			if(v.getId()==getId("btn_del")){
				listener.delete();
			}
			//隐藏动画    
	        playHideAnimation();
	        //延时隐藏自己    
	        new Handler().postDelayed(new Runnable() {  
	            @Override  
	            public void run() {  
	                close();  
	            }  
	        }, showDuration);
		}
	}

	
	public interface DeleteListener {
		public void delete();
	}
	
	
}
