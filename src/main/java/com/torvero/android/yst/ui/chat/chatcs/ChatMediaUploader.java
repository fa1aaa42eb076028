/*
 * Opens a picker tool for gallery selection, camera capture or video, then uploads the chosen file
 * as a multipart POST to SdkConfig.apiUrl and reports progress through MediaSendCallback. Each
 * send gets a msgId taken from the current time in millis. On the pick paths onBeforeSend fires
 * before the upload, onUploadProcess reports a percent during it, and sendFile ends every attempt
 * with one onAfterSend. photoTool and videoTool keep the most recently created tool so that
 * activity results can be routed to it. parseResponse turns the server reply into the data string,
 * or null.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.util.Log;

import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.AsyncHttpResponseHandler;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.ImagePicker;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.photo.CameraPicker;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMediaUploader {

	Activity activity;
	Activity contextActivity;

	CameraPicker photoTool;
	ImagePicker videoTool;

	/**
	 * Must be non-null on the pick and send paths, which call it unchecked. uploadFileToServer
	 * checks it and skips the upload entirely when it is null.
	 */
	MediaSendCallback callback;
	
	/**
	 * Copied onto each CameraPicker before it starts; stays 720 unless a caller sets it, as
	 * ChatMediaPicker does with the screen height.
	 */
	public int maxSize = 720;
	public boolean isSending = false;
	public ChatMediaUploader(Activity context,MediaSendCallback callback) {
		super();
		activity = context;
		contextActivity = context;
		this.callback = callback;
	}

	public void doTakeImage(String mImageFileName, File sdcardTempFile) {
		// Only onSelectImage acts here. A selected image is announced with onBeforeSend and then
		// sent as type 0, which forces image upload fields whatever the extension.
		photoTool = new CameraPicker(activity, new CameraPicker.Callback() {
			@Override
			public void onTakePhoto(File imgFile, String imgName) {
			}

			@Override
			public void onSelectImage(File imgFile, String imgName) {
				logDebug(imgFile.getAbsoluteFile()+",图片大小:"+imgFile.length()/1024.0 +"k");
				
				String imageFile = imgFile.getAbsolutePath();

				logInfo(imageFile);
				
				// A zero-length image is logged and dropped with no callback at all, so the caller
				// sees neither onBeforeSend nor onAfterSend for it.
				if(imgFile.length()==0){
					Logger.error("图片异常");
				}else{
					String msgId = System.currentTimeMillis() + "";
				
					callback.onBeforeSend(msgId, null, imageFile, imgFile);

					sendFile(msgId,imageFile, imgFile, imageFile, 0);

				}
			}

			@Override
			public void onFailed(String errMsg) {
				logError(errMsg);
			}
		});
 
		// maxSize and quality must be set before selectImage starts the picker; gallery picks use
		// quality 90, camera shots below use 100.
		photoTool.maxSize = this.maxSize;

		photoTool.setQuality(90);
		photoTool.selectImage(sdcardTempFile);
		
	}

	public void doTakePhoto(String mImageFileName, File sdcardTempFile) {
		photoTool = new CameraPicker(activity, new CameraPicker.Callback() {
			@Override
			public void onTakePhoto(File imgFile, String imgName) {
				logDebug(imgFile.getAbsoluteFile()+",图片大小:"+imgFile.length()/1024.0 +"k");
				
				String imageFile = imgFile.getAbsolutePath();

				logInfo(imageFile);
				//1.发送本地图片消息
				//2.上传图片，返回后发送带url的消息
				if(imgFile.length()==0){
					Logger.error("图片异常");
				}else{
					String msgId = System.currentTimeMillis()+"";
					callback.onBeforeSend(msgId, null, imageFile, imgFile);
					//文件上传完成后发送消息
					sendFile(msgId,imageFile, imgFile, imageFile, 0);
				}
			}

			@Override
			public void onSelectImage(File imgFile, String imgName) {
			}

			@Override
			public void onFailed(String errMsg) {
				logError(errMsg);
			}
		});


		photoTool.maxSize = this.maxSize;
		photoTool.setQuality(100);
		photoTool.takePhoto(sdcardTempFile);
	}

	public void doTakeVideo(String mImageFileName, File sdcardTempFile) {
		// ImagePicker reports a full path and a name; the File is built from the full path and
		// sent as type 1. There is no size check here, but sendFile still ends a missing or empty
		// file with onAfterSend false.
		videoTool = new ImagePicker(contextActivity,
				new ImagePicker.ResultCallback() {
					@Override
					public void exec(String imageFullFile, String imageFile) {
						logInfo(imageFile);
						File f_imageFile = new File(imageFullFile);
						String msgId = System.currentTimeMillis() + "";
						
						callback.onBeforeSend(msgId, null, imageFile, f_imageFile);
						sendFile(msgId,imageFile, f_imageFile, imageFile, 1);
					}
				});

		videoTool.getVideo(mImageFileName, sdcardTempFile);
	}

	/**
	 * 
	 * 上传视频
	 */
	public void uploadFileToServer(File file) {
		// Only the short name is kept for type detection. Type -1 lets sendFile choose by
		// extension: .jpg, .png or .jpeg upload as image, .mp4 as video, .mp3 as audio, and
		// anything else is rejected. No onBeforeSend is sent on this path.
		String imageFile = FileUtil.getShortName(file.getAbsolutePath());
		if (file.exists() && file.length() > 0) {//文件存在，上传!!
			String msgId = System.currentTimeMillis()+"";
			if(callback!=null){
				sendFile(msgId,imageFile, file, imageFile, -1);
			}
		}
	}

	

	/**
	 * 进行文件发送
	 * 
	 * @param imageFile
	 * @param file
	 * @param type
	 *            :0:图片 ,1：视频 ,2:音频
	 */
	protected void sendFile(final String msgId,final String imageFile, final File file,
			 String msg, int type) {
		if (file.exists() && file.length() > 0) {//文件存在，

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();

			try {
				// Attaching the file can throw FileNotFoundException; the send then ends with
				// onAfterSend false and a null msg, and no request is made.
				params.put("fileData", file);
			} catch (FileNotFoundException e1) {
				callback.onAfterSend(msgId,null,imageFile, file, false);
				return;//文件流出错，不再继续上传
			}
			params.put("action", "file");
			params.put("viIden", SdkConfig.uidMd5);
			
			params.put("comId", SdkConfig.appKey);// 公司编号 
			params.put("guestId", SdkConfig.loginUser);
			// actionTime is in seconds, for example 1234567890123 ms becomes "1234567890".
			params.put("actionTime", System.currentTimeMillis() / 1000 + "");

			// The type argument is checked before the extension, and the image format is always
			// jpg, so a.png with type -1 uploads as image/jpg.
			if (type ==0 
			|| imageFile.endsWith(".jpg") 
			|| imageFile.endsWith(".png") 
			|| imageFile.endsWith(".jpeg")) {
				
				params.put("type", "image");
				params.put("format", "jpg");
			}else if (type ==1
			|| imageFile.endsWith(".mp4")){
				params.put("type", "video");
				params.put("format", "mp4");
			} else if(type ==2
			 || imageFile.endsWith(".mp3")){
				
				params.put("type", "audio");
				params.put("format", "mp3");
				// The audio branch only logs; the upload still goes ahead.
				logError("设计错误:音频文件在类： AudioSoundChat.java!");
			}else{
				logError("文件类型有问题，未知类型!");
				// imageFile is a file name, not JSON, so parseResponse logs a JSONException and
				// returns null; for a.txt the callback therefore gets a null msg and false.
				callback.onAfterSend(msgId,parseResponse(imageFile),imageFile, file, false);
				return;
			}

			logDebug("上传文件  " + SdkConfig.apiUrl);
	        
	        logDebug(""+params);
	        client.post(SdkConfig.apiUrl, params, new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers,
	                    byte[] responseBody) {
	                String res = "";
	                if (responseBody != null) {
	                	res = new String(responseBody);
	                }
	                logDebug(res);
	                // url is non-null only when status.succeed is "1". optString turns a missing
	                // data field into "", so res can then be true with an empty msg.
	                String url = parseResponse(res);
	                callback.onAfterSend(msgId,url,imageFile, file, url != null);
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers,
	                    byte[] responseBody, Throwable error) {
	                
	                logError(imageFile + "上传失败!");
	                error.printStackTrace();

	                String res = "";
	                if (responseBody != null) {
	                	res = new String(responseBody);
	                }
	                logDebug(res);
	                
	                callback.onAfterSend(msgId,parseResponse(res),imageFile, file, false);
	            }

	            @Override
	            public void onProgress(int bytesWritten, int totalSize) {
	                super.onProgress(bytesWritten, totalSize);
	                // Percent is truncated; for example, 512 of 2048 bytes gives 25. Multiplying
	                // by 1.0 keeps the division from rounding to 0.
	                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
	                Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
	                
	                callback.onUploadProcess(msgId, imageFile, file, count);
	            }

	            @Override
	            public void onRetry(int retryNo) {
	                super.onRetry(retryNo);
	                logError(retryNo + "-------返回重试次数---------");
	            }
	        });
			
		} else {
			logError("文件不存在:" + imageFile);
			callback.onAfterSend(msgId,null,imageFile, file, false);
		}
	}

	/**
	 * 解析返回信息
	 * @param res
	 * @return
	 */
	protected String parseResponse(final String res) {
		// Expects a body like {"status":{"succeed":"1"},"data":"f.jpg"}, which yields f.jpg.
		// status is read as a string and parsed again, so it may be an object or a string holding
		// one. A missing status makes that second parse throw, and null is returned.
		String s1 = null;
		
		if (res==null || res.length()==0) {
			return s1;
		}
		try {
			JSONObject json = new JSONObject(res);
			
			String status = json.optString("status");

			JSONObject json_status = new JSONObject(status);

			String succeed = json_status.optString("succeed");
			
			if ("1".equals(succeed)) s1 = extractData(json);
			else {
				String error_desc = json_status.optString("error_desc");
				logError(error_desc);
			}
		} catch (JSONException e) {
			logException(e);
		}
		return s1;
	}

	/**
	 * 获取返回的文件名
	 * @param json
	 * @return
	 */
	private String extractData(JSONObject json) {
		String s1;
		//获取编码到数据
		s1 = json.optString("data");
		return s1;
	}

	protected void logDebug(String msg) {

		System.out.println(msg);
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
	
	/**
	 * Per send, onBeforeSend comes first on the pick paths, then onUploadProcess with 0–100, and
	 * onAfterSend last with msg as the server data or null.
	 */
	public interface MediaSendCallback{
		void onAfterSend(String msgId,String msg, String imageFile,  File f_imageFile,
				boolean res);
		void onUploadProcess(String msgId,String imageFile, File f_imageFile, int percent);
		void onBeforeSend(String msgId,String msg, String imageFile,  File f_imageFile);
	}
}
