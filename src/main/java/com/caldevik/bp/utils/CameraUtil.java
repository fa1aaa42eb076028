/*
 * Launches the system camera to save a photo into a chosen or default directory, and reports that
 * file's path when the camera returns. cameraPhoto picks the directory and name, stores both in
 * CacheManager and starts the capture. The host activity must forward its result to
 * onActivityResult, which reads the stored values back, hands them to a callback and blanks them.
 * getImageContentUri separately maps a file to its MediaStore content URI.
 */
package com.caldevik.bp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;

public class CameraUtil {
	private static final String TAG = "CameraUtil";

	/**
	 * onActivityResult reacts only to this request code, so the host must not reuse it for another
	 * request.
	 */
	public static final int REQUEST_CODE_CAMERA = 999;

	final String FILE_PATH_KEY = "CameraUtilFilePath";
	final String FILE_NAME_KEY = "CameraUtilFileName";

	Activity activity;
	CameraResultCallback resultCallback;

	public CameraUtil(Activity activity) {
		this.activity = activity;
	}

	public CameraUtil(Activity activity, CameraResultCallback resultCallback) {
		this.resultCallback = resultCallback;
		this.activity = activity;
	}

	public interface CameraResultCallback {
		public void result(Uri photoUri, String filePath);
	}


	/**
	 * 相机拍照
	 */
	public CameraUtil cameraPhoto(final String photoPath, final String photoName){
		// Returns null without launching anything when external storage isn't mounted. Otherwise
		// it returns this instance, even if starting the camera throws.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return null;
		}

		boolean hasPermission = (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			CustomAlertDialog alertDialog = CustomAlertDialog
					.getInstance(activity);
			alertDialog.setMessage(R.string.no_permission_camera);
			alertDialog.setNegativeButton("取消", null);
			alertDialog.setPositiveButton("去设置", new CustomAlertDialog.ButtonClickListener() {
				@Override
				public void onClickListener(CustomAlertDialog alertDialog, View view) {
					alertDialog.dismiss();
					AppDetailsUtils.showInstalledAppDetails(activity, "com.caldevik.bp");
				}
			});
			Log.e(TAG, "No permission CAMERA");
		}

		// An empty or null photoPath falls back to SystemUtils' avatar photo directory. An empty
		// photoName becomes a 17-digit yyyyMMddHHmmssSSS stamp followed by .jpg.
		String filePath = photoPath;
		if(TextUtils.isEmpty(photoPath)){
			filePath = SystemUtils.getInstance().getAvatarPhotoDir();
		}
		File dir = new File(filePath);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String fileName = photoName;
		if (TextUtils.isEmpty(photoName)) {
			fileName = dateFormat.format(System.currentTimeMillis()) + ".jpg";
		}

		final String finalFilePath = filePath;
		final String finalFileName = fileName;
		// Kept in CacheManager rather than in fields, so onActivityResult rebuilds the path from
		// storage and not from this instance.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				CacheManager.getInstance().putString(FILE_PATH_KEY, finalFilePath);
				CacheManager.getInstance().putString(FILE_NAME_KEY, finalFileName);
			}
		});

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(dir, fileName);
			Uri imageUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
			} else {
				imageUri = Uri.fromFile(file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public static Uri getImageContentUri(Context context, File imageFile) {

		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		Uri contentUri;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			contentUri = Uri.withAppendedPath(baseUri, "" + id);
		} else {
			// 如果图片不在手机的共享图片数据库，就先把它插入。
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return contentUri;
	}

	/**
	 * Uses the callback passed here, not the constructor's. The Uri is parsed from the stored
	 * plain path, not the FileProvider URI sent to the camera. Stored values are blanked on every
	 * successful result, even with no callback, while a cancelled capture leaves them in place.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, CameraResultCallback resultCallback){
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK){
			if(resultCallback != null){
				final String localTempImgDir = CacheManager.getInstance().getString(FILE_PATH_KEY);
				final String localTempImgFileName = CacheManager.getInstance().getString(FILE_NAME_KEY);
				try {
					resultCallback.result(Uri.parse(localTempImgDir + "/" + localTempImgFileName), localTempImgDir + "/" + localTempImgFileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						CacheManager.getInstance().putString(FILE_PATH_KEY, "");
						CacheManager.getInstance().putString(FILE_NAME_KEY, "");
					}
				});
		}

	}

}
