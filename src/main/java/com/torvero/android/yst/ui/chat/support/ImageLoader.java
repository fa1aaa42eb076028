/*
 * Static helpers for the chat screen: they label message times, size voice bubbles by duration and
 * load images. loadImg shows a copy from the project directory if one exists; otherwise downFile
 * fetches it on a worker thread under a per-URL lock. A Handler then shows the result and tells an
 * optional listener. Screen width and density are cached on the first getScreenWidth call.
 * getCroppedRoundBitmap turns a bitmap into a centered circle.
 */
package com.torvero.android.yst.ui.chat.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torvero.yst.util.BitmapUtil;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.FileDownloader;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.BitmapUtils;
import com.torvero.yst.util.KeyLocker;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;
import com.torvero.yst.config.SdkConfig;

import java.io.File;
import java.util.Date;

public class ImageLoader {

	private static final int defaultRoundSize = 18;

	/**
	 * 获取格式显示的时间
	 *
	 * @param time
	 *            标准时间
	 */
	public static String getDateFormat(Context context, String time) {
		// Returns an empty string if parsing fails. A date on or after today gives yst_today plus
		// HH:mm, and on or after yesterday gives yst_yestoday plus HH:mm. Older dates use
		// yst_monday plus HH:mm as the pattern.
		String res = "";
		try {
			String stime = DateUtil.formatDateTime(
					DateUtil.parseDateTime(time), "HH:mm");

			Date sdt = DateUtil.parseDate(time);
			Date tdt = DateUtil.parseDate(DateUtil.formatDate(DateUtil.date()));
			Date ydt = DateUtil.addDate(tdt, -1);

			if (sdt.getTime() >= tdt.getTime()) {
				res = context.getResources().getString(
						ResourceUtils.getStringId(context, "yst_today"))
						+ stime;
			} else if (sdt.getTime() >= ydt.getTime()) {
				res = context.getResources().getString(
						ResourceUtils.getStringId(context,
								"yst_yestoday"))
						+ stime;
			} else {
				res = DateUtil
						.formatDateTime(
								DateUtil.parseDateTime(time),
								context.getResources().getString(
										ResourceUtils.getStringId(context, "yst_monday"))
										+ stime);
			}

		} catch (Exception e1) {
			Logger.error(e1.toString());
		}
		return res;
	}

	public static void analyseBg_left(Context context, ChatAdapter.ChatViewHolder wrapper,
			int vSoundTime) {
		// Width starts at 60 px and grows 10 px per second, so 5 s gives 110. The cap is screen
		// width minus 160 density-scaled px, and getScreenWidth runs first in the condition, so
		// density is loaded before it is used.
		int len = 60 + vSoundTime * 10;
		if (len > getScreenWidth(context) - 160 * density)
			len = (int) (getScreenWidth(context) - 160 * density);
		wrapper.leftVoiceLayout.getLayoutParams().width = len;
		wrapper.leftVoiceTime.setText(vSoundTime + "''");
		wrapper.leftVoiceText.setText("");
	}

	public static void analyseBg_right(Context context, ChatAdapter.ChatViewHolder wrapper,
			int vSoundTime) {
		// This call comes first so density is loaded before scaling. Width is 60 dp plus 10 dp per
		// second, so 5 s at density 2 gives 220 px.
		getScreenWidth(context);
		int len = (int) (60 * density + 10 * density * vSoundTime);
		if (len > getScreenWidth(context) - 160 * density)
			len = (int) (getScreenWidth(context) - 160 * density);
		wrapper.rightVoiceLayout.getLayoutParams().width = len;
		wrapper.rightVoiceTime.setText(vSoundTime + "''");
		wrapper.rightVoiceText.setText("");
	}

	static int screenWidth = 0;
	static double density = 1;

	public static int getScreenWidth(Context context) {
		// Zero means not yet loaded. The context must be an Activity, and later calls reuse the
		// first values.
		if (screenWidth == 0) {
			screenWidth = ScreenInfo.getInstance((Activity) context).getWidth();
			density = ScreenInfo.getInstance((Activity) context).getDensity();

		}
		return screenWidth;
	}

	/**
	 * @param context
	 * @param imageView
	 * @param userImg
	 *            例如file:///storage/sdcard0/apche/20140505/1399279206968.jpg
	 *            http://img.example/system/xxx.jpg
	 * @param roundSize
	 * @param defId
	 */
	public static void loadImg(final Context context,
			final ImageView imageView, final String userImg, int roundSize,
			int defId) {
		// The cache path is the project directory plus the source's short name. A downloaded image
		// is drawn with defaultRoundSize instead of roundSize.
		if (userImg == null || userImg.length() == 0) {
			imageView.setImageResource(defId);
			return;
		}
		// file:///storage/sdcard0/apche/20140505/1399279206968.jpg
		final String urlFile = userImg;
		String localFile = SdkConfig.getProjectPath(context) + File.separator
				+ FileUtil.getShortName(userImg);

		if (new File(localFile).exists()) {
			showLocalImage(context, imageView, localFile, roundSize);
		} else {
			try {
				downFile(context, urlFile, imageView, null);
			} catch (Exception e) {
				Logger.error(e);
			}

		}
	}

	public static interface DownloadListener {
		public void onDownloadEnd(String msg);
	}

	public static void downFile(final Context context, String urlFile,
			final ImageView imageView, final DownloadListener listener) {
		final String saveToFile = SdkConfig.getProjectPath(context)
				+ File.separator + FileUtil.getShortName(urlFile);
		if (new File(saveToFile).exists()) {
			if (imageView != null) {
				showLocalImage(context, imageView, saveToFile, defaultRoundSize);
			}
		} else {
			// The calling thread needs a Looper. Message 0 means success and shows the image, and
			// 1 means failure. The listener gets the message text either way, as "null" when there
			// is none.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						if (imageView != null) {
							showLocalImage(context, imageView, saveToFile,
									defaultRoundSize);
						}
					}
					if (listener != null) {
						listener.onDownloadEnd(msg.obj + "");
					}
				}
			};
			final Handler handler1 = handler;
			new Thread() {
				public void run() {
					try {
						// The URL's lock is released in finally even if the download throws, and
						// exceptions are reported as failure messages.
						downloadLocks.lock(urlFile);
						FileDownloader.DownloadListener dl = new FileDownloader.DownloadListener() {

							@Override
							public void sucess(String msg) {
								handler1.sendMessage(handler1.obtainMessage(0,
										msg));
							}

							@Override
							public void failed(String msg) {
								handler1.sendMessage(handler1.obtainMessage(1,
										msg));
							}

							@Override
							public void dowloading(String msg, int step) {
							}

							@Override
							public void connecting(String msg) {
							}

							@Override
							public void failed_noFindFile(String msg) {
								handler1.sendMessage(handler1.obtainMessage(1,
										msg));
							}

						};

						FileDownloader.doDownlad_noThread(urlFile, saveToFile,
								dl);
					} catch (Exception e) {
						Logger.error(e);
						handler1.sendMessage(handler1.obtainMessage(1, e + ""));
					} finally {
						downloadLocks.unlock(urlFile);
					}
				}
			}.start();
		}
	}

	private final static KeyLocker<String> downloadLocks =  new KeyLocker<String>();

	private static void showLocalImage(Context context, ImageView imageView,
			String localFile, int roundSize) {

		// Does nothing if the mapped file is missing or won't decode. Rounding applies only when
		// roundSize is positive.
		String saveToFile = FileUtil.getLocalFileName(context, localFile);
		if (new File(saveToFile).exists()) {
			if (imageView != null) {
				Bitmap bitmap = BitmapUtils.getBitmap(saveToFile);
				if (bitmap != null) {
					if (roundSize > 0) {
						bitmap = BitmapUtil.getInstance().toRoundCorner(bitmap,
								roundSize);
					}

					Drawable drawable = BitmapUtil.getInstance()
							.bitmap2Drawable(bitmap);
					imageView.setImageDrawable(drawable);
				}
			}
		}
	}

	public static Bitmap getCroppedRoundBitmap(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		Bitmap scaledSrcBmp;
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();

		// Crops to a centered square first, so 100x160 keeps rows 30 to 129.
		if (bmpHeight > bmpWidth) {
			// 截取矩形
			scaledSrcBmp = Bitmap.createBitmap(bmp, 0, (bmpHeight - bmpWidth)
					/ 2, bmpWidth, bmpWidth);
		} else if (bmpHeight < bmpWidth) {
			// 截取矩形
			scaledSrcBmp = Bitmap.createBitmap(bmp, (bmpWidth - bmpHeight) / 2,
					0, bmpHeight, bmpHeight);
		} else {
			scaledSrcBmp = bmp;
		}
		// 裁剪成圆形
		return cropToCircle(scaledSrcBmp,
				Math.min(scaledSrcBmp.getWidth(), scaledSrcBmp.getHeight()));
	}

	private static Bitmap cropToCircle(Bitmap source, int size) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// SRC_IN keeps source pixels only inside the circle drawn first; for size 100 it has
		// center (50,50) and radius 50.
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return result;
	}

	public static void createVideoImg(String videoFile, String imageFile) {
	}

}
