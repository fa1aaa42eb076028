/*
 * Launches the system gallery, camera and video-capture screens for a host Activity, then turns
 * each result that the host passes to onActivityResult into a downscaled JPEG or a copied video in
 * a caller-supplied temp file, and reports the outcome through ResultCallback. getImages, getPhoto
 * or getVideo must run first, because they store tempFile and imageFileName, and the result
 * branches read both. Images are decoded in two passes (bounds first, then sampled pixels) sized
 * by calculateInSampleSize. When a file path is known, they are rotated by their EXIF orientation
 * before saveAndNotify writes them.
 */
package com.torvero.yst.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
	/**
	 * onActivityResult switches on these codes, and any other code falls into its default branch,
	 * so the host should forward only results for these values.
	 */
	public static final int REQUEST_GET_CONTENT = 3021;
	public static final int REQUEST_PICK_CROP = 3022;
	public static final int REQUEST_CAMERA_CROP = 3023;
	public static final int REQUEST_CAMERA = 3024;
	public static final int REQUEST_CROP_RESULT = 3025;
	public static final int REQUEST_VIDEO = 3026;

	/**
	 * Static, so one value is shared by every instance; it sets the crop output size and the
	 * decode bound used by getCompressBm and the gallery branch.
	 */
	public static int maxImageSize = 480;

	ResultCallback callback;
	/**
	 * Destination for every saved image or copied video; it stays null until a get method runs,
	 * and onActivityResult dereferences it in several branches.
	 */
	File tempFile;
	private Bitmap fallbackBitmap;
	private Bitmap cropResultBitmap;
	String imageFileName = null;
	Activity activity;
	/**
	 * When false, startPickCrop forces a 1:1 aspect ratio.
	 */
	private boolean freeCrop = false;
	/**
	 * Chooses between the crop-returning flows and the plain ones in getImages and startCamera.
	 */
	private boolean useCrop = true;

	public ImagePicker(Activity context, ResultCallback callback) {
		this.activity = context;
		this.callback = callback;
	}

	// 裁剪时,自定义大小=true,正方向=false
	public void setFreeCrop(boolean freeCrop) {
		this.freeCrop = freeCrop;
	}

	public void setUseCrop(boolean useCrop) {
		this.useCrop = useCrop;
	}

	// ===================[controls]
	public void getImages(String mImageFileName, File sdcardTempFile) {
		try {
			this.imageFileName = mImageFileName;
			this.tempFile = sdcardTempFile;

			if (useCrop)
				this.startPickCrop();
			else
				this.startPick();

		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/** 调用相机 */
	public void getPhoto(String mImageFileName, File sdcardTempFile) {
		try {
			this.imageFileName = mImageFileName;
			this.tempFile = sdcardTempFile;
			this.startCamera();

		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void getVideo(String mImageFileName, File sdcardTempFile) {
		try {
			this.imageFileName = mImageFileName;
			this.tempFile = sdcardTempFile;
			this.startVideoCapture();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	// -----------------[actions]
	/**
	 * 裁剪图片,系统自带功能.图片大小和质量会损失
	 * */
	private void startPickCrop() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		// The cropper writes its output into tempFile, so the REQUEST_PICK_CROP branch reads the
		// image back from disk rather than from the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("crop", "true");
		if (!freeCrop) {
			intent.putExtra("aspectX", 1);// 裁剪比例1:1
			intent.putExtra("aspectY", 1);
		}

		// With the default size this asks for a 480x480 result.
		intent.putExtra("outputX", maxImageSize);
		intent.putExtra("outputY", maxImageSize);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, REQUEST_PICK_CROP);

	}

	/** 选择图片 */
	private void startPick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, REQUEST_GET_CONTENT);
	}

	/** 调用相机 */
	private void startCamera() {
		// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra, which
		// REQUEST_CAMERA_CROP center-crops; with EXTRA_OUTPUT the full photo lands in tempFile for
		// REQUEST_CAMERA.
		if (useCrop) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, REQUEST_CAMERA_CROP);
		} else {
			// 调用相机照相
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(tempFile.getAbsolutePath())));
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		}

	}

	/**
	 * 调用视频
	 */
	private void startVideoCapture() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 0 is the low setting, the duration limit is 5 seconds, and the size limit is
		// 1048576 bytes, which is 1 MiB.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 视频质量
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576L);// 限制拍摄大小1<<20=1024K
		activity.startActivityForResult(intent, REQUEST_VIDEO);
	}

	// ---------------[handle results]
	/**
	 * 处理事件
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap croppedBitmap = null;
		switch (requestCode) {
		case REQUEST_GET_CONTENT:
			logDebug("---------选择本地相册---------");
			// A cancelled pick or a null Intent leaves the callback uncalled.
			if (resultCode != Activity.RESULT_OK || data == null)
				break;
			croppedBitmap = getResizedBitmap(activity, data.getData(),
					maxImageSize);// 最大宽高480
			// Rotation needs a filesystem path; getPhotoPath yields null when the provider has no
			// DATA column, and then the angle stays 0.
			Uri photoUri = getPhotoPath(activity, data);
			int rotate = photoUri == null ? 0 : ImagePicker.readPictureDegree(photoUri.getPath());
			if (rotate != 0) {
				Bitmap rBitmap = ImagePicker.rotateBitmap(croppedBitmap, rotate);
				// rotateBitmap returns its input unchanged if createBitmap fails, so the
				// isRecycled checks stop the same bitmap from being recycled twice.
				saveAndNotify(rBitmap);
				if (!rBitmap.isRecycled())
					rBitmap.recycle();
				if (!croppedBitmap.isRecycled())
					croppedBitmap.recycle();
			} else {
				saveAndNotify(croppedBitmap);
				if (!croppedBitmap.isRecycled()) {
					croppedBitmap.recycle();
				}
			}
			break;

		case REQUEST_PICK_CROP:
			logDebug("---------选择本地相册[裁剪]---------");
			// If the cropper wrote nothing, the decode returns null and saveAndNotify only logs,
			// so no callback fires.
			croppedBitmap = getCompressBm(tempFile.getAbsolutePath());
			saveAndNotify(croppedBitmap);
			if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
				croppedBitmap.recycle();
			}

			break;
		case REQUEST_CAMERA_CROP:
			logDebug("----------照相机1111---------");

			if (data == null)
				break;
			Bundle bundle = data.getExtras();
			try {
				// Without an output file the camera returns only a thumbnail; a missing extras
				// Bundle throws here and the catch below logs it without calling back.
				croppedBitmap = (Bitmap) bundle.get("data");
				if (!useCrop) {
					saveAndNotify(croppedBitmap);
					break;
				}
				// Center-crops to a square on the shorter side: a 160x120 thumbnail gives left =
				// (160-120)/2 = 20 and width = 120, which keeps the 120x120 block starting at x =
				// 20.
				int left = 0;
				int top = 0;
				int width = croppedBitmap.getWidth();
				int height = croppedBitmap.getHeight();
				if (width > height) {// 横向
					left = (width - height) / 2;
					width = height;
				} else if (width < height) {// 纵向
					top = (height - width) / 2;
					height = width;
				}
				Bitmap bmp = imageCut(croppedBitmap, left, top, width, height);
				saveAndNotify(bmp);
				break;
			} catch (Exception e) {
				logError(e.toString());
				break;
			}
		case REQUEST_CAMERA:
			logDebug("----------照相机2222---------");
			try {
				// The full photo is decoded at reduced size and then written back over the same
				// tempFile by saveAndNotify.
				croppedBitmap = getCompressBm(tempFile.getAbsolutePath());
				// The angle is read from the original file before saveAndNotify rewrites it,
				// because Bitmap.compress writes no EXIF orientation.
				int rotate2 = ImagePicker.readPictureDegree(tempFile.getAbsolutePath());
				if (rotate2 != 0) {
					Bitmap rBitmap = ImagePicker.rotateBitmap(croppedBitmap, rotate2);
					saveAndNotify(rBitmap);
					if (!rBitmap.isRecycled())
						rBitmap.recycle();
					if (!croppedBitmap.isRecycled())
						croppedBitmap.recycle();
				} else {
					saveAndNotify(croppedBitmap);
					if (!croppedBitmap.isRecycled()) {
						croppedBitmap.recycle();
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			break;
		case REQUEST_CROP_RESULT:
			logDebug("---------照相机裁剪---------");
			// The "data" extra is read directly and replaced by fallbackBitmap when absent.
			cropResultBitmap = data.getParcelableExtra("data");
			if (cropResultBitmap == null) {
				cropResultBitmap = fallbackBitmap;
			}

			saveAndNotify(cropResultBitmap);
			break;
		case REQUEST_VIDEO:
			logDebug("----------录像---------");
			AssetFileDescriptor videoAsset = null;
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				videoAsset = activity.getContentResolver().openAssetFileDescriptor(data.getData(), "r");

				fis = videoAsset.createInputStream();

				fos = new FileOutputStream(tempFile);

				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns 0 or -1.
				while ((len = fis.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}

				fis.close();
				fos.close();

			} catch (IOException io_e) {
				io_e.printStackTrace();
				logError(io_e.toString());
				if (callback != null)
					callback.exec(io_e.toString(), io_e.toString());// error info
				// On failure the callback gets the error text in both arguments, and this break
				// skips the success callback below.
				break;
			} finally {
				// These repeat the closes above so that the streams are also released when the
				// copy throws.
				closeQuietly(fis);
				closeQuietly(fos);
				if (videoAsset != null) {
					try {
						videoAsset.close();
					} catch (IOException e) {
					}
				}
			}
			// Reached only when the copy completed without an IOException.
			if (callback != null)
				callback.exec(tempFile.getAbsolutePath(), imageFileName);
			else
				logError(tempFile.getAbsolutePath());

			break;

		default:
			logDebug("---------[other]---------");
			// Any unrecognised request code lands here: it uses tempFile if a file exists there,
			// and otherwise decodes the Intent's data URI.
			if (new File(tempFile.getAbsolutePath()).exists()) {
				saveAndNotify(getCompressBm(tempFile.getAbsolutePath()));
			} else {
				saveAndNotify(getResizedBitmap(activity, data.getData(),
						maxImageSize));// 最大宽高480
			}
			break;
		}
	}

	/** 自动适应任何系统的选择图片的方法 */
	public static Uri getPhotoPath(Context context, Intent data) {
		// Queries the provider's DATA column for a file path; any failure, including a null
		// cursor, is caught and yields null.
		Uri uri = null;
		if (data != null) {
			Uri dataUri = data.getData();
			if (dataUri != null) {
				Cursor cursor = null;
				try {
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					cursor = context.getContentResolver().query(dataUri,
							filePathColumns, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor
							.getColumnIndex(filePathColumns[0]);
					String imagePath = cursor.getString(columnIndex);
					if (imagePath != null) {
						uri = Uri.fromFile(new File(imagePath));
					}
				} catch (Exception e) {
					Logger.error(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return uri;
	}

	/**
	 * 对Uri的image降低分辨率；缩放到scaleTo宽高；uri可以从cursor|uri中得到；
	 * */
	public static Bitmap getResizedBitmap(Context context, Uri uri, int targetWH) {
		Bitmap bm = null;
		try {
			// Exceptions are swallowed, so callers must handle a null Bitmap.
			bm = decodeUri(context, uri, targetWH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 按目标尺寸解码Uri中的图片,使用小图范围
	 */
	public static Bitmap decodeUri(Context context, Uri selectedImage,
			int mImageSize) {
		Bitmap result = null;
		ContentResolver cr = context.getContentResolver();
		InputStream inputStream = null;
		try {
			inputStream = cr.openInputStream(selectedImage);
			// The whole stream is buffered because getCompressByteArray decodes the same bytes
			// twice.
			result = getCompressByteArray(readStream(inputStream), mImageSize);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * 读取图片旋转方向
	 * 
	 * */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag defaults to NORMAL, and flipped or transposed orientations also fall
			// through to 0.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			Logger.error(e);
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * */
	public static Bitmap rotateBitmap(Bitmap bmp, int rotateValue) {
		if (bmp == null)
			return null;
		if (rotateValue != 0) {
			try {
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				Matrix matrix = new Matrix();
				// The scale of 1 is an identity step; for 90 or 270 degrees the new bitmap has
				// width and height swapped.
				matrix.postScale(1, 1);
				matrix.postRotate(rotateValue);
				bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return bmp;
	}

	/**
	 * 读输入流;
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// This also closes the caller's stream, so callers must not read from it afterwards.
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/***
	 * 提供bytes缩放;
	 */
	public static Bitmap getCompressByteArray(byte[] byteArr, int imgSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight; the second pass decodes pixels using
		// the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
		options.inSampleSize = calculateInSampleSize(options, imgSize, imgSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length,
				options);
	}

	/**
	 * 获取压缩图片 宽和高按maxImageSize缩放
	 * 
	 * @param filePath
	 *            ：图片的地址
	 * 
	 */
	public static Bitmap getCompressBm(String filePath) {
		// 首先不加载图片,仅获取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Same two-pass decode against a file; a missing or undecodable file returns null.
		options.inJustDecodeBounds = true;
		// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
		BitmapFactory.decodeFile(filePath, options);
		// 此时返回的bitmap为null
		// 计算缩放比
		options.inSampleSize = calculateInSampleSize(options, maxImageSize,
				maxImageSize);
		// 当inJustDecodeBounds设为false时,BitmapFactory.decodeFile()会将图片载入内存之中
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 计算拍照缩放
	 * */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Uses the larger rounded ratio so that both sides come out near the target: 1920x1080
		// with a 480 target gives round(4.0) = 4 and round(2.25) = 2, so 4 is chosen and the
		// result is about 480x270. Images within the target keep sample size 1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中较大的比率作为inSampleSize的值
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/**
	 * 图片裁剪
	 */
	public static Bitmap imageCut(Bitmap bmp, int left, int top,
			int resultWidth, int resultHeight) {
		// 图片像素
		int pix[] = new int[resultWidth * resultHeight];
		// 获得图片的像素
		bmp.getPixels(pix, 0, resultWidth, left, top, resultWidth, resultHeight);
		if (bmp.isRecycled()) {
			bmp.recycle();
		}
		// 自定义生成图片的宽度和高度
		return Bitmap.createBitmap(pix, resultWidth, resultHeight,
				Bitmap.Config.ARGB_8888);
	}

	public void saveBitmapToFile(Bitmap bitmap, String filename)
			throws IOException {
		if (bitmap == null)
			return;
		File f = new File(filename);
		FileOutputStream fOut = null;

		try {
			// createNewFile does nothing if the file exists, and FileOutputStream then truncates
			// it, so the previous content is replaced.
			f.createNewFile();
			fOut = new FileOutputStream(f);
			// Quality 100 keeps JPEG loss to a minimum.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

		} finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		}
	}

	private void saveAndNotify(Bitmap bmp) {
		// A null bitmap is only logged, and the callback is not called.
		if (bmp == null) {
			logError("take pho bitmap is null!");
		} else {
			try {
				saveBitmapToFile(bmp, tempFile.getAbsolutePath());
				logDebug("___2.Sucess save image to:" + tempFile.getAbsolutePath());
				if (callback != null)
					callback.exec(tempFile.getAbsolutePath(), imageFileName);
			} catch (Exception e) {
				logError(e.toString());
				if (callback != null)
					callback.exec(e.toString(), e.toString());// error info
			}
		}
	}

	public interface ResultCallback {
		/**
		 * On success this receives tempFile's absolute path and the imageFileName passed to the
		 * get method.
		 */
		public void exec(String savedFileFullPath, String keyName);
	}

	// -----------[help methods]
	private void logDebug(String msg) {
		Logger.debug(msg);
	}

	private void logError(String msg) {
		Logger.error(msg);
	}

	/**
	 * Closes and ignores any IOException; null is allowed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

}
