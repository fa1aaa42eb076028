/*
 * An Activity shown as a call prompt for the number in the "mobile" intent extra. The call button
 * opens the dialer with that number filled in. The cancel button or a tap on pop_layout closes the
 * prompt with the yst_audio_out exit animation. Its window spans the full width and wraps its
 * content height.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.ResourceUtils;

public class CallPhoneDialog extends Activity implements View.OnClickListener{
	private View layoutBtns;
	private Button callButton,cancelButton;
	private Button extraButton;
	private String mobile="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yst_activity_call_dialog"));
		layoutBtns=findViewById(resId("yst_layout_btns"));
		callButton=(Button) findViewById(resId("yst_btn_call"));
		cancelButton=(Button) findViewById(resId("yst_btn_cancel"));
		
		mobile=getIntent().getStringExtra("mobile");
		
		findViewById(resId("pop_layout")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overridePendingTransition(0, ResourceUtils.getAnimId(CallPhoneDialog.this, "yst_audio_out"));
				finish();
				
			}
		});
		getWindow().setLayout(
		        android.app.ActionBar.LayoutParams.MATCH_PARENT,
		        android.app.ActionBar.LayoutParams.WRAP_CONTENT);
		
		callButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private int resId(String id){
		return ResourceUtils.getId(getApplicationContext(), id);
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by looking their ids up by name again. ACTION_DIAL opens the dialer
		// but places no call. If no activity handles it, the error becomes a toast and the prompt
		// still closes.
		if(v.getId()==resId("yst_btn_call")){
			try{
			    Intent intent = new Intent(Intent.ACTION_DIAL);
			    Uri data = Uri.parse("tel:"+mobile);
			    intent.setData(data);
			    startActivity(intent);
			}catch(Exception e){
			    ToastUtils.show(this, "请检查app权限");
			}
			

			layoutBtns.setVisibility(View.GONE);
			
			overridePendingTransition(0, ResourceUtils.getAnimId(CallPhoneDialog.this, "yst_audio_out"));
			finish();
		}else if(v.getId()==resId("yst_btn_cancel")){
			
			overridePendingTransition(0, ResourceUtils.getAnimId(CallPhoneDialog.this, "yst_audio_out"));
			finish();
		}
		
		
	}
	
	
}
