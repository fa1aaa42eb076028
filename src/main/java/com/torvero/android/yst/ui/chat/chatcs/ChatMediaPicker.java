/*
 * Lets an Activity pick a gallery image or take a photo, and hands the file to a ChatMediaUploader
 * that uploads it. The constructor wraps the caller's MediaSendCallback so that, around each send,
 * the message text is rewritten into a small JSON body: an image body for .jpg, .png or .jpeg
 * names and a video body for any other name. selectImage and takePhoto first call prepareImageFile
 * to set the shared tempFileName and tempFile fields, then pass them to the uploader. Activity
 * results reach the uploader's picker tools only through onActivityResult here.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ScreenInfo;

import java.io.File;

/**
 * 媒体对象选择器：如图片，视频,音频等. 操作中，可能要弹出对话框，需要显示在Activity的界面上。
 * 
 */
@SuppressLint("NewApi")
public class ChatMediaPicker {

	Context context;
	
	ChatMediaUploader uploader;

	/**
	 * context must be an Activity, because selectImage and takePhoto cast it back for ScreenInfo.
	 * A null callback turns every forwarded event into a no-op.
	 */
	public ChatMediaPicker(final Activity context,final ChatMediaUploader.MediaSendCallback callback) {
		super();
		this.context = context;
		uploader = new ChatMediaUploader(context, new ChatMediaUploader.MediaSendCallback() {
			
			@Override
			public void onUploadProcess(String msgId, String imageFile, File f_imageFile,
					int percent) {
				if(callback!=null){
					callback.onUploadProcess(msgId, imageFile, f_imageFile, percent);
				}
			}
			
			@Override
			public void onBeforeSend(String msgId, String msg,  String imageFile, File f_imageFile) {
				// On the pick paths the uploader passes msg as null, so fileName is the local
				// absolute path. For example, a photo at /p/123.jpg becomes
				// {"image":{"fileName":"/p/123.jpg"}}.
				String url_file = f_imageFile.getAbsolutePath();
				if(msg!=null){
					url_file = msg;
				}
				// The suffix test is case-sensitive, so a name ending in .JPG takes the video
				// branch, as any .mp4 does. That branch sends an empty imgFile and times fixed at
				// 8.
				if (imageFile.endsWith(".jpg") 
				|| imageFile.endsWith(".png") 
				|| imageFile.endsWith(".jpeg")) {
					msg = String.format("{\"image\":{\"fileName\":\"%s\"}}", url_file);

				} else {
					msg = String.format("{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}",
							url_file,
							"",
							"8");
				}
				if(callback!=null){
					callback.onBeforeSend(msgId, msg, imageFile, f_imageFile);
				}
			}

			@Override
			public void onAfterSend(String msgId, String msg,  String imageFile, File f_imageFile,
					boolean res) {
				// Here msg is the server's data string after an upload, so fileName carries it.
				// When msg is null the local path is used instead, and res tells success from
				// failure.
				String url_file = f_imageFile.getAbsolutePath();
				if(msg!=null){
					url_file = msg;
				}
				if (imageFile.endsWith(".jpg") 
				|| imageFile.endsWith(".png") 
				|| imageFile.endsWith(".jpeg")) {
					msg = String.format("{\"image\":{\"fileName\":\"%s\"}}", url_file);

				} else {
					msg = String.format("{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}",
							url_file,
							"",
							"8");
				}
				
				if(callback!=null){
					callback.onAfterSend(msgId, msg, imageFile, f_imageFile,res );
				}
			}
		});
	}

	/**
	 * 选择图片
	 */
	public synchronized void selectImage() {
		logDebug("selImage ");
		prepareImageFile();
		// Must be set before doTakeImage, which copies maxSize onto the picker tool it creates;
		// the same holds for doTakePhoto below.
		uploader.maxSize = ScreenInfo.getInstance((Activity) context).getHeight();
		uploader.doTakeImage(tempFileName, tempFile);
	}

	/**
	 * 拍照
	 */
	public synchronized void takePhoto() {
		logDebug("take pho");
		prepareImageFile();
		uploader.maxSize = ScreenInfo.getInstance((Activity) context).getHeight();
		uploader.doTakePhoto(tempFileName, tempFile);
	}

	public synchronized void takeVideo() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with data is treated as a recorded file whose path is in the fileName
		// extra. It is uploaded only if it exists and is non-empty, and the picker tools are not
		// consulted. Other results go to videoTool if one exists, else to photoTool.
		if (requestCode == 1 && data != null) {
			data.getIntExtra("times", 0);
			String f = data.getStringExtra("fileName");
			File file = new File(f);
			if (file.exists() && file.length() > 0) {//文件存在，上传!!
				uploadFileToServer(file);
			}
			return;
		}

		if (uploader.videoTool != null) {
			uploader.videoTool.onActivityResult(requestCode, resultCode, data);
		} else if (uploader.photoTool != null) {
			uploader.photoTool.onActivityResult(requestCode, resultCode, data);
		}else{
			Logger.error("phoTool is null and mTakePhoImg is null");
		}
	}

	
	public void uploadFileToServer(File file) {
		uploader.uploadFileToServer(file);
	}

	// 拍照产生的文件
	public String tempFileName = null;

	/**
	 * Set together with tempFileName by prepareImageFile and overwritten on every selectImage or
	 * takePhoto call, so only the latest file is kept.
	 */
	public File tempFile;

	/**
	 * 为拍照功能准备图片的文件名,图片保存地址
	 */
	private void prepareImageFile() {
		// The name is the current time in millis plus .jpg, for example 1234567.jpg, placed in the
		// SdkConfig project directory.
		tempFileName = System.currentTimeMillis() + ".jpg";
		String path = SdkConfig.getProjectPath(context) + File.separator;
		logDebug("  mImageFileName=" + path + tempFileName);
		tempFile = new File(path, tempFileName);
	}

	/**
	 * 为视频准备文件位置
	 */
	private void prepareVideoFile() {
		tempFileName = System.currentTimeMillis() + ".mp4";
		String path = SdkConfig.getProjectPath(context) + File.separator;
		logDebug("  mImageFileName=" + path + tempFileName);
		tempFile = new File(path, tempFileName);
	}

	protected void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
	}

	protected void logDebug(String string) {
		Logger.debug(string);

	}

	protected void logError(Exception e) {
		Logger.error(e);

	}

}
