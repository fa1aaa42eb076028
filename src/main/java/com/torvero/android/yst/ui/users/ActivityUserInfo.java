package com.torvero.android.yst.ui.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.contact.UserRecord;
import com.torvero.yst.contact.UserStore;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.util.ImageLoader;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Shows one contact's details for the user id passed as the "no" extra. It reads the local table
 * first, falls back to intent extras, and reloads once UserInfoDao.loadData reports back.
 */
public class ActivityUserInfo extends Activity implements View.OnClickListener,View.OnLongClickListener {

    UserInfoDao userDao = new UserInfoDao(this);
	
	String userNo;
	String md5Uid;
	String userName;
	String userTell;
	LoadingDialog progressDialog;
	String isServiceUsers;
	ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yst_activity_user_info"));
		userNo = getIntent().getStringExtra("no");
		md5Uid = getIntent().getStringExtra("mToMD5UID");
		isServiceUsers = getIntent().getStringExtra("isServiceUsers");
		// Both branches end in loadUserInfo, which binds the same click listeners itself. The
		// screen is wired either way; initViews just binds them twice.
		if("1".equals(isServiceUsers)){
			loadUserInfo();
		}else{
			initViews();
		}	
		// Set before loadData, so the DAO works with the same userNo that loadUserInfo filters on.
		userDao.openfireId = userNo;
		userDao.loadData(new BaseDao.ResultCallback() {
			@Override public void exec(boolean success, Object data) {
				// Hidden on both outcomes, so the waiting dialog opened by an empty local lookup
				// never stays up after the callback.
				hideWaiting();
				if(success){
					// On success, the local table is queried again, so freshly stored rows replace
					// what the extras showed.
					loadUserInfo();
				}else{
					logError(""+data);
					System.out.println(""+data);
				}
			}
		});
	}
	private void initViews(){
		((TextView)findViewById(getResId("yst_comm_title"))).setText(getTitle());
		findViewById(getResId("yst_btn_back")).setOnClickListener(this);
		findViewById(getResId("yst_btn_call")).setOnClickListener(this);
		findViewById(getResId("yst_txt_saveto")).setOnClickListener(this);
		
		findViewById(getResId("yst_txt_name")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_tell")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_qq")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_email")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_note")).setOnLongClickListener(this);
		
		loadUserInfo();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ChatNotifier.getInstance(this).onResume();
	}
	
	@Override
	public void onPause() {
		ChatNotifier.getInstance(this).onPause();
		super.onPause();
	}
	
	/**
	 * Binding a listener again replaces the earlier one, so repeated calls leave one handler per
	 * view.
	 */
	private void loadUserInfo() {
		((TextView)findViewById(getResId("yst_comm_title"))).setText(getTitle());
		findViewById(getResId("yst_btn_back")).setOnClickListener(this);
		findViewById(getResId("yst_btn_call")).setOnClickListener(this);
		findViewById(getResId("yst_txt_saveto")).setOnClickListener(this);
		
		findViewById(getResId("yst_txt_name")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_tell")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_qq")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_email")).setOnLongClickListener(this);
		findViewById(getResId("yst_txt_note")).setOnLongClickListener(this);
		String name;
		String userPhoto;
		String tell;
		String position;
		String qq;
		String email;
		String otherText;
		// Rows are matched on both the logged-in user and this contact. Both values go through
		// escapeSql first.
		List<HashMap<String, String>> list = userDao.findListSqlWhere(
				"myUID='"+escapeSql(SdkConfig.loginUser)+"' and openfireId='"+escapeSql(userNo)+"' "
		);
		// Nothing stored yet: the intent extras are shown and the waiting dialog stays until the
		// loadData callback hides it.
		if(list.size()==0){
			showWaiting(getResources().getString(ResourceUtils.getStringId(this, "yst_waiting")));
			name = getIntent().getStringExtra("name");
			userPhoto = getIntent().getStringExtra("userPhoto");
			tell = getIntent().getStringExtra("tell");
			position = getIntent().getStringExtra("position");
			qq = getIntent().getStringExtra("qq");
			email = getIntent().getStringExtra("email");
			otherText = getIntent().getStringExtra("otherText");
			
			showUserInfo(name,userPhoto,tell,position,qq,email,otherText);
		}else{
			// Every row writes the same views, so with several matches the last row is what
			// remains on screen.
			for(HashMap<String, String> maps:list){
				name = userDao.database.getFieldValue(maps, "name");
				userPhoto = userDao.database.getFieldValue(maps, "userPhoto");
				tell = userDao.database.getFieldValue(maps, "tell");
				position = userDao.database.getFieldValue(maps, "position");
				qq = userDao.database.getFieldValue(maps, "qq");
				email = userDao.database.getFieldValue(maps, "email");
				otherText = userDao.database.getFieldValue(maps, "otherText");
				showUserInfo(name,userPhoto,tell,position,qq,email,otherText);
			}
		}
	}
	private int getResId(String id){
		return ResourceUtils.getId(this, id);
	}
	// Doubles single quotes so a value cannot break out of its SQL string literal
	private String escapeSql(Object value){
		return String.valueOf(value).replace("'", "''");
	}
	private void showUserInfo(
			String name   
			,String userPhoto 
			,String tell  
			,String position
			,String qq
			,String email
			,String otherText) {
		// userTell and userName are what the call and save buttons use. Both buttons refuse to act
		// while userTell is empty.
		userTell = tell;
		userName = name;
		ImageView yst_img_user = (ImageView)findViewById(getResId("yst_img_user"));
		TextView yst_txt_name = (TextView)findViewById(getResId("yst_txt_name"));
		TextView yst_txt_job = (TextView)findViewById(getResId("yst_txt_job"));
		TextView yst_txt_tell = (TextView)findViewById(getResId("yst_txt_tell"));
		TextView yst_txt_qq = (TextView)findViewById(getResId("yst_txt_qq"));
		TextView yst_txt_email = (TextView)findViewById(getResId("yst_txt_email"));
		TextView yst_txt_note = (TextView)findViewById(getResId("yst_txt_note"));
		
		showUserImg(yst_img_user,userPhoto);
		
		yst_txt_name.setText(""+nullToEmpty(name));
		yst_txt_job.setText(""+nullToEmpty(position));
		yst_txt_tell.setText("电话: "+nullToEmpty(tell));
		yst_txt_qq.setText("QQ:    "+nullToEmpty(qq));
		yst_txt_email.setText("邮箱: "+nullToEmpty(email));
		yst_txt_note.setText(""+"备注: "+nullToEmpty(otherText));
	}

	/**
	 * One loader is built on first use: 150 px, circular, with the default avatar as placeholder.
	 */
	private void showUserImg(ImageView img, String imageFile){
		if(imageLoader==null){
			imageLoader = new ImageLoader(this);
			imageLoader.placeholderResId = ResourceUtils.getDrawableId(this, "yst_def_userimg");
			imageLoader.setImageSize(150);
			imageLoader.setImageCircle(true);
		}
		imageLoader.loadAndShowImage(imageFile, img);
	}
	/**
	 * Needs imageLoader to exist, which happens only after showUserImg has run once.
	 */
	public void freeeUserImg(){
		imageLoader.freeBmp();
	}

	/**
	 * Whatever StringUtils.isEmpty counts as empty is shown as "", so no label ends in "null".
	 */
	private String nullToEmpty(String value){
		return isEmpty(value)?"":value;
	}
	
	protected boolean isEmpty(String msg) {
		return StringUtils.isEmpty(msg);
	}
	protected boolean notEmpty(String msg) {
		return !isEmpty(msg);
	}
	/**
	 * One dialog per activity; later calls only swap the message and show it if hidden.
	 */
	protected void showWaiting(String msg) {
		if(progressDialog==null){
			progressDialog = LoadingDialog.getInstance(this, msg, true, null, 0);
		}else{
			progressDialog.setMessage(msg);
		}
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	protected void hideWaiting() {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
 
	
	protected void showToast(String string){
		ToastUtils.show(this, string);
	}
	protected void logDebug(String msg){
		Logger.debug(msg);
	}
	protected void logError(String msg){
		Logger.error(msg);
	}
	protected void logException(Exception e){
		Logger.error(e);
	}
	
	/**
	 * Ids are looked up by resource name at click time, because the layout is resolved through
	 * ResourceUtils.
	 */
	@Override public void onClick(View v) {
		if(v.getId()==getResId("yst_btn_back")){
			finish();
		}else if(v.getId()==getResId("yst_btn_call")){
			if(TextUtils.isEmpty(userTell)){
				ToastUtils.show(this, "号码不能为空");
			}else{
				startActivity(new Intent(this, CallPhoneDialog.class).putExtra("mobile", userTell));
			}
		}else if(v.getId()==getResId("yst_txt_saveto")){
			if(TextUtils.isEmpty(userTell)){
				ToastUtils.show(this, "号码不能为空");
			}else{
				saveContact();
			}
		}
	}
	/**
	 * Returning false leaves the long press unconsumed, so the view's default handling still runs.
	 */
	@Override public boolean onLongClick(View v) {
		if(v.getId()==getResId("yst_txt_name")
				||v.getId()==getResId("yst_txt_tell")
				||v.getId()==getResId("yst_txt_qq")
				||v.getId()==getResId("yst_txt_email")
				||v.getId()==getResId("yst_txt_note")
				){
			if(v instanceof TextView){
				((TextView)v).getText().toString();
			}
		}
		return false;
	}
	/**
	 * Returns true once the text is set, and false if getting or using the clipboard service
	 * throws.
	 */
	public boolean doCopy(Context context, String text) {
		try {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			return true;
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}
	/**
	 * The write runs off the UI thread. The Handler is created here on the UI thread, so
	 * handleMessage can touch the dialog and toasts.
	 */
	private void saveContact(){
		showWaiting(getResources().getString(ResourceUtils.getStringId(this, "yst_waiting")));
		final Handler handler = new Handler(){
			@Override public void handleMessage(Message msg) {
				hideWaiting();
				// what 0 means the write finished. Any exception sends 1, which is reported as a
				// failed save.
				if(msg.what==0){
					showToast("保存成功!");
				}else{
					showToast("保存失败!");
				}
			}
		};
		new Thread(){ 
			public void run() {
				try{
					writeContactToDb();
					handler.sendMessage(handler.obtainMessage(0, null));
				}catch(Exception e){
					Logger.error(e);
					handler.sendMessage(handler.obtainMessage(1, null));
				}
			};
		}.start();
	}
	private void writeContactToDb(){
		UserStore cont = new UserStore(this);
		UserRecord item = new UserRecord(this,userName,userTell);
		// Deleting by name first means saving again replaces an earlier entry with the same name,
		// not a duplicate.
		cont.delete(userName);
		cont.add(item);
	}
}
