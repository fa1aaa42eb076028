/*
 * Records a voice clip and uploads it as a multipart POST, reporting each stage to an
 * UploadListener. initConfig ties the recorder's success callback to sendFileToServer, and the
 * constructor runs it only when RECORD_AUDIO is granted. sendFileToServer checks the network,
 * builds a message naming the local file, calls onBeforeSend and then upload. upload posts the
 * file with account fields to SdkConfig.apiUrl and reads the server's file name from the reply. On
 * success, onAfterSend gets a message rebuilt around that name; every failure path inside upload
 * reports success false with the local-file message.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.AsyncHttpResponseHandler;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.audio.AudioRecordHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频录入与上传
 *
 */
public class AudioUploader {
	//录音面板
	AudioRecordPanel recorder;
	//录音器
	AudioRecordHelper audioRecorder;
	//界面宿主
	Activity activity;
	//回调对象
	UploadListener callback;

	public AudioUploader(Activity context, UploadListener callback) {
		this.activity = context;
		this.callback = callback;

		// Without the permission, recorder and audioRecorder stay null, so initConfig must run
		// before either is used.
		int permssion = context.checkPermission("android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid());
		if (permssion == PackageManager.PERMISSION_GRANTED) {
			initConfig();
		}else {
			Logger.error("deney");
		}

	}
	/**
	 * 解决组件连续点击问题
	 */
	private static long lastClickTime;
	/**
	 * Only accepted calls move lastClickTime, so rejected taps do not stretch the window: accepted
	 * at 0 ms, a call at 1500 returns true, one at 2100 returns false and resets the clock; a gap
	 * of exactly 0 also counts as accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public void initConfig(){
		recorder = new AudioRecordPanel(activity);
		audioRecorder = new AudioRecordHelper(activity, new AudioRecordHelper.RecordListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSucess(String url, String mFileName, int playTimes) {
				// The recorder's file path is uploaded; the url argument is not used.
				sendFileToServer(mFileName, playTimes);
			}

			@Override
			public void onFailed() {
				ToastUtils.show(activity,"录音失败，可能是程序的录音权限被禁。请在手机授权管理打开程序的录音权限。");
			}
		});
		recorder.setAudioRecord(audioRecorder);
	}


	public void sendFileToServer(String mFileName, final int playTimes) {
		if (!NetworkUtil.getInstance(activity).isNetworkConnected()) {
			ToastUtils.show(activity, "无网络连接");
			return;
		}

		// Millisecond timestamp that ties together the before, progress and after callbacks of one
		// upload; two sends in the same millisecond share an id.
		final String msgId = System.currentTimeMillis() +"";
        String url_file = mFileName;
		// playTimes goes in as a bare JSON number: "/a/b.mp3" with 5 gives
		// {"audio":{"fileName":"/a/b.mp3","times": 5}}.
		final String msg = String.format("{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}", url_file, playTimes);
		if (callback != null) {
			callback.onBeforeSend(msgId, msg, new File(mFileName), playTimes);
		}else {
			logError("callback is null!");
		}

		final File file = new File(mFileName);
		upload(msgId, FileUtil.getShortName(mFileName), file, msg, playTimes);

	}


	protected void upload(final String msgId, final String fileName, final File file, final String msg, final int playTimes) {
        // An absent or zero-length file is reported as a failed send without contacting the
        // server.
        if (!(file.exists() && file.length()>0)) {
			logError("文件不存在:" + fileName);
			callback.onAfterSend(msgId, msg, file, playTimes,false);
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		try {
			params.put("fileData", file);
		} catch (FileNotFoundException e) {
			callback.onAfterSend(msgId, msg, file, playTimes,false);
			return;
		}
		params.put("action", "file");
		params.put("viIden", SdkConfig.uidMd5);
		params.put("comId", SdkConfig.appKey);
		params.put("guestId", SdkConfig.loginUser);
		// Seconds since the epoch, sent as a string.
		params.put("actionTime", "" + System.currentTimeMillis() / 1000);
		params.put("type", "audio");
		// The format is always declared as mp3, whatever the recorder produced.
		params.put("format", "mp3");
		client.post(SdkConfig.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String rs = "";
				if (responseBody != null) {
					rs = new String(responseBody);
				}
				logDebug(rs);
				// parseUploadUrl returns null on empty input, bad JSON or succeed not "1".
				// A null result is reported as a failure with the message built before upload.
				String url_file = parseUploadUrl(rs);
				if (url_file == null) {
					logError(fileName + "上传失败!");
					if (callback != null) {
						callback.onAfterSend(msgId, msg, file, playTimes,false);
					}
					return;
				}
				// This local msg shadows the outer one, so only the success callback carries the
				// server-side file name.
				final String msg = String.format("{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}", url_file, playTimes);
				if (callback != null) {
					callback.onAfterSend(msgId, msg, file, playTimes,true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				logError(fileName + "上传失败!");
				error.printStackTrace();

				String rs = "";
				if (responseBody != null) {
					rs = new String(responseBody);
				}
				logDebug(rs);
				if (callback != null) {
					callback.onAfterSend(msgId, msg, file, playTimes,false);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Integer percentage: 512 of 2048 bytes gives 0.25 × 100 = 25.
				int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
				Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
				// 上传进度显示
				callback.onUploadProcess(msgId, fileName, file,count);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
				// 返回重试次数
				logError(retryNo + "-------返回重试次数---------");
			}

		});
	}


	/**
	 * Expects a reply whose "status" field holds JSON text with "succeed"; a missing status
	 * becomes an empty string, which fails to parse and is logged, giving null.
	 */
	protected String parseUploadUrl(String rs) {
		String result = null;
		if (rs == null || rs.length() == 0) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(rs);
			String status = json.optString("status");

			JSONObject json_status = new JSONObject(status);

			String succeed = json_status.optString("succeed");
			if ("1".equals(succeed)) {
				// optString returns an empty string rather than null when "data" is absent, so
				// such a reply still counts as a successful upload.
				result = extractDataField(json);
			} else {
				String error_desc = json_status.optString("error_desc");
				logError(error_desc);
			}
		} catch (JSONException e) {
			logException(e);
		}
		return result;
	}

	private String extractDataField(JSONObject json) {
		return json.optString("data");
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

	/**
	 * 上传接口回调
	 */
	public interface UploadListener {
		/**
		 * 上传之前
		 */
		void onBeforeSend(String msgId, String msg, File file, int playTimes);

		/**
		 * 上传时的进度
		 */
		void onUploadProcess(String msgId, String fileName, File file, int process);

		/**
		 * 上传最终处理
		 */
		void onAfterSend(String msgId, String msg, File file, int playTimes,boolean success);

	}

}
