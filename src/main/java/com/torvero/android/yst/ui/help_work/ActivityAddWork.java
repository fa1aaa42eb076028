/*
 * Lets the user file a work item with a title, content, email, optional phone and up to six
 * images, and shows a badge with unread counts. Image slots are numbered from 1. Tapping a slot
 * stores its number in imageIndex. ImagePicker writes the picture to currentImagePath.
 * displayImage records that path in imagePaths and reveals the next slot. An ImageUploader then
 * posts the file at once and stores the returned id in uploadedIds. pendingUploads counts uploads
 * in flight. submitWork waits on it from a background thread, then posts the form with the ids
 * joined by commas through AddWorkRequest.
 */
package com.torvero.android.yst.ui.help_work;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.utils.popup.DeletePhotoHelper;
import com.torvero.android.yst.ui.utils.popup.TakePhotoHelper;
import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.AsyncHttpResponseHandler;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.AddWorkRequest;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.WorkYesNoCountDao;
import com.torvero.yst.util.BitmapUtils;
import com.torvero.yst.util.ImagePicker;
import com.torvero.yst.util.KeyboardUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.Validator;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加工单
 */
@SuppressLint("HandlerLeak")
public class ActivityAddWork extends BaseActivity{

	EditText titleInput;
	EditText contentInput;
	EditText emailInput;
	EditText telInput;
	TextView unreadBadge;
	/**
	 * The six image slots, filled in order from slot 1; at most one empty slot after the filled
	 * ones is kept visible for adding.
	 */
	ImageView image1View, image2View, image3View, image4View, image5View, image6View;

	private ImagePicker photoHelper;
	private String currentImagePath;private File currentImageFile;
	/**
	 * Number (1 to 6) of the slot last tapped. displayImage, removeImage and the picker callback
	 * all read this field rather than a passed value, so it must still name the right slot when a
	 * picked image arrives.
	 */
	private int imageIndex;

	/**
	 * Raised by ImageUploader.send and lowered when that upload succeeds or fails. It is volatile
	 * so the waiting thread in submitWork reads the latest value.
	 */
	private volatile int pendingUploads = 0;
	/**
	 * Local file path per slot at index slot - 1; an empty string marks a free slot, which is what
	 * showImageMenu and removeImage test for.
	 */
	private String[] imagePaths = new String[]{"","","","","",""};
	/**
	 * Server id per slot from a successful upload, null until then; collectImageIds joins the
	 * non-empty ones.
	 */
	String[] uploadedIds = new String[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "yst_activity_add_work"));
		initTitleBar();
	}

	@Override
	protected void initTitleBar(){
		super.initTitleBar();

		TextView yst_top_info = (TextView) findViewById(getResId("yst_top_info"));
		if(yst_top_info != null){
			yst_top_info.setText(ResourceUtils.getStringId(getApplicationContext(), "yst_save"));
		}

		unreadBadge = (TextView) findViewById(getResId("txt_newinfo"));
        unreadBadge.setOnClickListener(this);

		titleInput = (EditText) findViewById(getResId("txt_title"));
		contentInput = (EditText) findViewById(getResId("txt_content"));
		telInput = (EditText) findViewById(getResId("txt_tel"));
		emailInput = (EditText) findViewById(getResId("txt_email"));

		image1View = (ImageView) findViewById(getResId("iv_img1"));
		image2View = (ImageView) findViewById(getResId("iv_img2"));
		image3View = (ImageView) findViewById(getResId("iv_img3"));
		image4View = (ImageView) findViewById(getResId("iv_img4"));
		image5View = (ImageView) findViewById(getResId("iv_img5"));
		image6View = (ImageView) findViewById(getResId("iv_img6"));

		image1View.setOnClickListener(this);
		image2View.setOnClickListener(this);
		image3View.setOnClickListener(this);
		image4View.setOnClickListener(this);
		image5View.setOnClickListener(this);
		image6View.setOnClickListener(this);

		clearImages();

		hideFlashBar();

		loadUnreadCount();
	}

		@Override
	public void onResume(){
		super.onResume();
		updateUnreadBadge();
	}

	/**
	 * After 1100 ms, fades the flash bar from opaque to transparent over 500 ms and removes it
	 * from the layout.
	 */
	private void hideFlashBar(){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				AlphaAnimation ani = new AlphaAnimation(1.0f,0.0f);
		    	ani.setDuration(500);
		    	findViewById(getResId("yst_layout_flashbar")).startAnimation(ani);
		    	findViewById(getResId("yst_layout_flashbar")).setVisibility(View.GONE);
			}},1100);
	}
	/**
	 * Hides the badge when there are no unread replies; otherwise it shows the total of unread and
	 * read counts first. Example: no = 2, yes = 5 gives "您有7条留言,2条回复未读".
	 */
	private void updateUnreadBadge(){
		int noread_size = WorkYesNoCountDao.getInstance(this).getNoCnt();
        if(noread_size == 0){
        	unreadBadge.setVisibility(View.GONE);
        }else{
        	int t_size = WorkYesNoCountDao.getInstance(this).getNoCnt() + WorkYesNoCountDao.getInstance(this).getYesCnt();
        	unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(String.format("您有%s条留言,%s条回复未读", t_size, noread_size));
        }
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == getResId("yst_top_info")){
			submitWork();
		}else if(v.getId() == getResId("txt_newinfo")){
			openWorkList();
		}else if(v.getId() == getResId("iv_img1")){
			// Slot numbers passed on are 1-based, matching slotView and the array index + 1.
			showImageMenu(v, 1);
		}else if(v.getId() == getResId("iv_img2")){
			showImageMenu(v, 2);
		}else if(v.getId() == getResId("iv_img3")){
			showImageMenu(v, 3);
		}else if(v.getId() == getResId("iv_img4")){
			showImageMenu(v, 4);
		}else if(v.getId() == getResId("iv_img5")){
			showImageMenu(v, 5);
		}else if(v.getId() == getResId("iv_img6")){
			showImageMenu(v, 6);
		}else{
			super.onClick(v);
		}
	}

	private void openWorkList() {
		Intent it = new Intent(ActivityAddWork.this, ActivityWorkList.class);
		startActivity(it);
	}

	/**
	 * Checks, in order, network, title, content, email present, email format, and phone format
	 * only when a phone is typed. It stops at the first failure with a toast.
	 */
	private void submitWork() {
		final String title = titleInput.getText().toString();
		final String content = contentInput.getText().toString();
		final String tel = telInput.getText().toString();
		final String email = emailInput.getText().toString();
		// Inputs are read once, here. The attachment id list is read after the wait below, so
		// uploads that finish during it are included.

		if(!NetworkUtil.getInstance(this).isNetworkConnected()){
			showToast(getResString(ResourceUtils.getStringId(getApplicationContext(), "yst_netclose")));
		}else if(isStringEmpty(title)){
			showToast("标题必须输入");
		}else if(isStringEmpty(content)){
			showToast("内容必须输入");
		}else if(isStringEmpty(email)){
			showToast("邮箱必须输入");
		}else if(!isStringEmpty(email) && !Validator.isEmail(email)){
			showToast("邮箱格式错误");
		}else if(!isStringEmpty(tel) && !Validator.isPhoneOrNumber(tel)){
			showToast("电话格式错误");
		}else{

			showDailogLoading(this, "");

			// Created here, in a click handler on the UI thread, so handleMessage and therefore
			// postWork run on the UI thread once the wait ends.
			final Handler handler = new Handler(){
	            public void handleMessage(Message msg) {
	            	postWork(title, content, collectImageIds(), tel, email);
	            }
            };

            // wait up to 15 seconds for pending image uploads before posting
            new Thread() {
	            public void run() {
	            	int cnt = 0;
					// The count is checked before each sleep, so with no uploads pending the form
					// posts at once. After the fifteenth sleep it posts anyway with whatever ids
					// have arrived.
					while(cnt++ < 15 && pendingUploads > 0){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
	            	handler.sendMessage(handler.obtainMessage(0, null));
	            };
            }.start();
		}
	}

	/**
	 * aid is the comma-joined id list, empty when no upload has succeeded.
	 */
	private void postWork(String title,String content,String aid,String phone,String email){
		AddWorkRequest.getInstance(this).postData(title, content, aid, phone, email, new BaseDao.ResultCallback(){

			@Override
			public void exec(boolean isSucess, Object obj) {
				// Dialog is dismissed whether or not the post succeeded; the form is reset and the
				// screen closed only on success, otherwise the typed form is kept.
				hideDailogLoading();

				if(isSucess){
					resetForm();
					finish();
				}else{
					showToast("提交失败，请重试");
				}
			}
		});
	}

	/**
	 * Asks WorkYesNoCountDao to refresh its counts and redraws the badge when the call returns,
	 * whether or not it succeeded; onResume redraws from the counts already held.
	 */
	private void loadUnreadCount(){
		WorkYesNoCountDao.getInstance(this).postData(new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				updateUnreadBadge();
			}
		});
	}

	/**
	 * Joins non-null, non-empty ids with commas and drops the leading comma. Example: {"12", null,
	 * "34", null, null, null} builds ",12,34" and returns "12,34"; with no ids it returns "".
	 */
	private String collectImageIds() {
		StringBuilder sb = new StringBuilder();
		for (String img : uploadedIds) {
			if(img != null && img.length()>0 )sb.append("," + img);
		}
		String res = sb.toString();
		if(res != null && res.length() > 0){
			return sb.toString().substring(1);
		}else {
			return "";
		}
	}

	private String getResString(int id){
		return this.getString(id);
	}

	protected void resetForm() {
		titleInput.setText("");
		contentInput.setText("");
		telInput.setText("");
		emailInput.setText("");
		clearImages();
	}

	private void clearImages() {
		image1View.setTag("");
		image2View.setTag("");
		image3View.setTag("");
		image4View.setTag("");
		image5View.setTag("");
		image6View.setTag("");

		image1View.setVisibility(View.GONE);
		image2View.setVisibility(View.GONE);
		image3View.setVisibility(View.GONE);
		image4View.setVisibility(View.GONE);
		image5View.setVisibility(View.GONE);
		image6View.setVisibility(View.GONE);
	}

	/**
	 * Hides the keyboard and records the slot. It then offers take or select for an empty slot, or
	 * delete for a filled one. The popup callbacks read imageIndex when they fire, not the index
	 * passed here.
	 */
	private void showImageMenu(final View view,int index) {

		Logger.debug("setImg/index:" + index);

		KeyboardUtil.hideKeyBoard(this);
		this.imageIndex = index;

		if(isStringEmpty(imagePaths[index - 1])){
			TakePhotoHelper pop = new TakePhotoHelper(this, new TakePhotoHelper.TakePhotoListener() {
				@Override
				public void takePho() {
					pickImage(view, imageIndex, true);
				}
				@Override
				public void selectImg() {
					pickImage(view, imageIndex, false);
				}
			});
			pop.showPop(view);
		}
		else{
			DeletePhotoHelper pop = new DeletePhotoHelper(this, new DeletePhotoHelper.DeleteListener() {
				@Override
				public void delete() {
					removeImage();
				}
			});
			pop.showPop(view);
		}
	}

	/**
	 * Creates the ImagePicker once and reuses it; its callback ignores its own arguments and works
	 * from the imageIndex and currentImagePath fields. Each call picks a fresh tmp_<millis>.jpg
	 * path under the project path, and flag chooses getPhoto when true or getImages when false.
	 */
	protected void pickImage(final View view, int index, boolean flag) {
		if(this.photoHelper == null){
			this.photoHelper = new ImagePicker(this, new ImagePicker.ResultCallback(){

				@Override
				public void exec(String imageFullFile,String imageFileName) {
					displayImage(imageIndex);
					// The upload starts right after the preview and captures the slot view, number
					// and path as they are now.
					new ImageUploader(slotView(imageIndex), imageIndex, currentImagePath).send();
				}
			});
		}

		this.photoHelper.setUseCrop(false);
		this.currentImagePath = SdkConfig.getProjectPath(this) + File.separator
				+ "tmp_" + System.currentTimeMillis() + ".jpg";
		this.currentImageFile = new File(currentImagePath);

		if(flag){
			this.photoHelper.getPhoto(currentImagePath, currentImageFile);
		}else{
			this.photoHelper.getImages(currentImagePath, currentImageFile);
		}
	}

	/**
	 * Maps a 1-based slot number to its view; a number outside 1 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ImageView slotView(int index) {
		ImageView[] views = {image1View, image2View, image3View, image4View, image5View, image6View};
		return views[index - 1];
	}

	protected void displayImage(int index) {

		// The argument is overwritten, so the slot always comes from the imageIndex field.
		index = this.imageIndex;

		Logger.debug("setImgVis/index=" + index);

		imagePaths[this.imageIndex - 1] = this.currentImagePath;

		// Each branch shows the picture in its slot and makes the next slot visible for another
		// image. Example: index 3 stores the path in imagePaths[2], shows it in image3View and
		// reveals image4View. Slot 6 has no next slot to reveal.
		if (index == 1) {
			image2View.setVisibility(View.VISIBLE);
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image1View.setImageBitmap(bmp);

			return;
		}
		if (index == 2) {
			image3View.setVisibility(View.VISIBLE);
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image2View.setImageBitmap(bmp);
			return;
		}
		if (index == 3) {
			image4View.setVisibility(View.VISIBLE);
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image3View.setImageBitmap(bmp);
			return;
		}
		if (index == 4) {
			image5View.setVisibility(View.VISIBLE);
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image4View.setImageBitmap(bmp);
			return;
		}
		if (index == 5) {
			image6View.setVisibility(View.VISIBLE);
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image5View.setImageBitmap(bmp);
			return;
		}
		if (index == 6) {
			Bitmap bmp = BitmapUtils.getBitmap(currentImagePath);
			image6View.setImageBitmap(bmp);
			return;
		}
	}

	/**
	 * Empties the tapped slot, moves later paths and ids down so filled slots stay contiguous from
	 * slot 1, then redraws the slots.
	 */
	protected void removeImage() {
		imagePaths[imageIndex - 1] = "";
		uploadedIds[imageIndex - 1] = null;

		int cnt = 0;

		String currimg = "";
		String nextImg = "";

		// shift the remaining images left to fill the gap
		boolean flag = false;
		// From the first empty position whose successor is filled, every position copies its
		// successor, and the last becomes empty or null. Example: removing slot 2 from
		// [a,b,c,'','',''] first gives [a,'',c,...]; flag turns on at position 1, and the result
		// is [a,c,'','','',''], with ids moved the same way.
		for(String t : imagePaths){
			currimg = t;
			if((cnt + 1) < imagePaths.length){
				nextImg = imagePaths[cnt + 1];
			}else{
				nextImg = "";
			}

			if(isStringEmpty(currimg) && !isStringEmpty(nextImg)){
				flag = true;
			}

			if(flag){
				imagePaths[cnt] = nextImg;
				uploadedIds[cnt] = (cnt + 1) < uploadedIds.length ? uploadedIds[cnt + 1] : null;
			}

			cnt += 1;
		}

		logDebug("current images>>>>");
		for(String t : imagePaths){
			logDebug(t);
		}

		// Redraws from slot 1: each filled slot shows its bitmap and reveals the next. The first
		// empty slot gets the add placeholder, the slot after it is hidden, and the loop stops.
		// For [a,c,'',...] slot 3 shows the placeholder and slot 4 is hidden.
		int index = 1;
		for (String img : imagePaths) {
			if (isStringEmpty(img)) {

				if (index == 1) {
					image2View.setVisibility(View.GONE);
					image1View.setVisibility(View.VISIBLE);
					image1View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				} else if (index == 2) {
					image3View.setVisibility(View.GONE);
					image2View.setVisibility(View.VISIBLE);
					image2View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				} else if (index == 3) {
					image4View.setVisibility(View.GONE);
					image3View.setVisibility(View.VISIBLE);
					image3View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				} else if (index == 4) {
					image5View.setVisibility(View.GONE);
					image4View.setVisibility(View.VISIBLE);
					image4View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				} else if (index == 5) {
					image6View.setVisibility(View.GONE);
					image5View.setVisibility(View.VISIBLE);
					image5View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				} else if (index == 6) {
					image6View.setVisibility(View.VISIBLE);
					image6View.setImageResource(ResourceUtils.getDrawableId(this,
									"yst_add_img"));
				}

				break;
			}

			if (index == 1) {
				image2View.setVisibility(View.VISIBLE);
				image1View.setImageBitmap(BitmapUtils.getBitmap(img));
			} else if (index == 2) {
				image3View.setVisibility(View.VISIBLE);
				image2View.setImageBitmap(BitmapUtils.getBitmap(img));
			} else if (index == 3) {
				image4View.setVisibility(View.VISIBLE);
				image3View.setImageBitmap(BitmapUtils.getBitmap(img));
			} else if (index == 4) {
				image5View.setVisibility(View.VISIBLE);
				image4View.setImageBitmap(BitmapUtils.getBitmap(img));
			} else if (index == 5) {
				image6View.setVisibility(View.VISIBLE);
				image5View.setImageBitmap(BitmapUtils.getBitmap(img));
			} else if (index == 6) {
				image6View.setImageBitmap(BitmapUtils.getBitmap(img));
			}
			index += 1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the picker, so a cancelled pick is ignored. Any exception
		// from the picker is logged and dropped.
		if (resultCode == RESULT_OK) {
			try {
				photoHelper.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Uploads one slot's image, keeping the view, slot number and path it was built with. Each
	 * path through postFile ends in onSucess or onFailed, and both lower pendingUploads, matching
	 * the raise in send.
	 */
	class ImageUploader {
	    private View imageView;
	    private int imageIndex;
	    private String imagePath;
		public String uploadedUrl;

		public ImageUploader(View view,int index,String fileName) {
	        this.imageIndex = index;
	        this.imagePath = fileName;
	        imageView = view;
        }

        public void send() {
			// Counted before the request starts, so a submit made right now already waits for it.
			pendingUploads++;
			uploadFile(imageView, imageIndex,imagePath);
        }

		protected void uploadFile(final View view, final int index, final String imageFullFile) {
			logDebug("_____send file:" + imageFullFile);
            postFile(new File(imageFullFile),new UploadCallback(){
				@Override
				public void onSucess(String result) {
					pendingUploads--;
					handleUploadResult(result, view, index, imageFullFile);
				}

				@Override
				public void onFailed(String msg) {
					// The preview is cleared and no id is stored, so the form posts without this
					// image.
					pendingUploads--;
					((ImageView) view).setImageBitmap(null);
					showToast("图片上传失败");
				}
			});
		}

		/**
		 * Expects a JSON body whose status, turned to text and parsed again as an object, has
		 * succeed equal to 1. For example, {"data":"88","status":{"succeed":1}} stores "88" in
		 * uploadedIds[index - 1]. Any other succeed value clears the preview and logs the body. A
		 * parse error, such as a missing status read as the text "null", is logged and stores
		 * nothing.
		 */
		protected void handleUploadResult(String result, View view, int index, String imageFullFile) {
			try {
				JSONObject json = new JSONObject(result);
				String data = (json.opt("data")) + "";
				String status = (json.opt("status")) + "";
				JSONObject jstatus = new JSONObject(status);

				String succeed = (jstatus.optString("succeed")) + "";

				if ("1".equals(succeed)) {
					Logger.debug("set data to tag:" + data);
					uploadedUrl = data;
					if (index == 1) {
						uploadedIds[0] = data;
					}else if(index == 2) {
						uploadedIds[1] = data;
					}else if(index == 3) {
						uploadedIds[2] = data;
					}else if(index == 4) {
						uploadedIds[3] = data;
					}else if(index == 5) {
						uploadedIds[4] = data;
					}else if(index == 6) {
						uploadedIds[5] = data;
					}
				}else{
					ImageView img = (ImageView) view;
					img.setImageBitmap(null);
					AddWorkRequest.getInstance(ActivityAddWork.this).saveLog("ActivityAddWorkError", "图片上传失败:"+json);
				}
			} catch (Exception e) {
				Logger.error(e);
				AddWorkRequest.getInstance(ActivityAddWork.this).saveLog("ActivityAddWorkError", ""+e);
			}
		}

		/**
		 * Sends only an existing, non-empty file, as a multipart POST of fileData plus SDK
		 * identity fields. A missing or empty file fails at once through onFailed without a
		 * request.
		 */
		protected void postFile(final File file, final UploadCallback callback) {
			if(file.exists() && file.length() > 0){

				AsyncHttpClient client = new AsyncHttpClient();

				RequestParams params = new RequestParams();
				try {
					params.put("fileData", file);
				} catch (FileNotFoundException e2) {
					callback.onFailed(e2+"");
					return;
				}
				params.put("action", "putWorksAttach");
				params.put("viIden", SdkConfig.uidMd5);
				params.put("comId", SdkConfig.appKey);
				params.put("guestId", SdkConfig.loginUser);
				// Unix time in seconds.
				params.put("actionTime", System.currentTimeMillis()/1000 + "");
				params.put("type", "image");
				params.put("format", "jpg");

				Logger.debug(params.toString());
				client.post("https://kfapi.service.example/mobileapi.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String res = "";
						if(responseBody != null){
							// Decoded with the platform default charset.
							res = new String(responseBody);
						}
						logDebug("上传成功>>>>" + res);
						callback.onSucess(res);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						logError(file.getAbsolutePath() + "上传失败!");
						error.printStackTrace();
						String res = "";
						if(responseBody != null){
							res = new String(responseBody);
						}
						logDebug(res);
						callback.onFailed(res);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						int pro = (int) (100 * (bytesWritten * 1.0 / totalSize));
						Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize+ "");
					}

					@Override
					public void onRetry(int retryNo) {
						super.onRetry(retryNo);
						logError(retryNo + "-------返回重试次数---------");
					}
				});
			}else{
				logError("文件不存在:" + file.getAbsolutePath());
				callback.onFailed("文件不存在:" + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Result of one postFile call: onSucess gets the response body as text, onFailed gets an error
	 * message or the response body text.
	 */
	public static interface UploadCallback{
		void onSucess(String result);
		void onFailed(String msg);
	}
}
