/*
 * Starts the camera or the image picker from an activity. When the activity forwards
 * onActivityResult, it decodes the image, shrinks it so its longer side is at most maxSize, and
 * writes it as JPEG over the temp file given to takePhoto or selectImage. tempFile is shared
 * state, so only one request should be pending at a time. The callback gets the file and its name,
 * or an error text on cancel or failure.
 */
package com.torvero.yst.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图: 结果按maxSize缩小, 按quality压缩为JPEG写入临时文件后回调
 */
public class CameraPicker {
	public static final int REQUEST_TAKE_PHOTO = 4001, REQUEST_SELECT_IMAGE = 4002;
	public int maxSize = 720;
	private int quality = 90;
	private final Activity activity;
	private final Callback callback;
	/**
	 * Set by each request and read in onActivityResult; the camera writes its full image here,
	 * which the compressed image then overwrites.
	 */
	private File tempFile;

	public interface Callback {
		void onTakePhoto(File imgFile, String imgName);

		void onSelectImage(File imgFile, String imgName);

		void onFailed(String errMsg);
	}

	public CameraPicker(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void takePhoto(File tempFile) {
		this.tempFile = tempFile;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void selectImage(File tempFile) {
		this.tempFile = tempFile;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, so the activity can forward all of its results here.
		if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_SELECT_IMAGE)
			return;
		if (resultCode != Activity.RESULT_OK) {
			callback.onFailed("cancelled");
			return;
		}
		try {
			// Camera output is read from tempFile; a picked image comes from the URI in the result
			// intent.
			Uri uri = requestCode == REQUEST_TAKE_PHOTO ? Uri.fromFile(tempFile) : data.getData();
			InputStream in = activity.getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			if (bmp == null)
				throw new Exception("not an image: " + uri);
			// Never upscales: a 1440x1080 image with maxSize 720 gives a scale of 0.5 and becomes
			// 720x540.
			float scale = Math.min(1f, (float) maxSize / Math.max(bmp.getWidth(), bmp.getHeight()));
			if (scale < 1f)
				bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
			FileOutputStream out = new FileOutputStream(tempFile);
			// quality, from 0 to 100, is passed to JPEG compression.
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			if (requestCode == REQUEST_TAKE_PHOTO)
				callback.onTakePhoto(tempFile, tempFile.getName());
			else
				callback.onSelectImage(tempFile, tempFile.getName());
		} catch (Exception e) {
			// Any failure, including a stream that does not decode, reaches onFailed as the
			// exception's text.
			callback.onFailed("" + e);
		}
	}
}
