/*
 * Shows a tip screen, placed at the top or bottom, with a message and an optional image over a
 * blurred background made from a saved screenshot file. A static isShowing flag allows one
 * instance at a time: a second onCreate while the flag is set finishes at once. onCreate posts a
 * report chosen by kind, lays out the views, starts the small-image download through ImageLoader,
 * and loads the blur. Any click clears the flag and finishes. onDestroy clears the flag only for
 * the instance that set it and frees the loader's bitmaps.
 */
package com.torvero.android.yst.ui.tips;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.BitmapUtils;
import com.torvero.yst.util.BlurUtil;
import com.torvero.yst.util.ImageLoader;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;
import com.torvero.yst.dao.RemindDao;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityTips extends Activity implements View.OnClickListener {
    /**
     * Suffix appended to the project path for the screenshot file that captureScreen writes and
     * loadBlurBackground reads.
     */
    public static final String SCREEN_FILE_NAME = "/screen.png";
    /**
     * Shared by all instances; while it is true, any new instance finishes in onCreate. It is
     * reset by onClick, by the no-content path, and by onDestroy of the instance that set it.
     */
    private static boolean isShowing = false;
    /** True when this instance set the shared flag. */
    private boolean setShowing = false;

    ImageLoader imageLoader;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isShowing) {
            Logger.error("ActivityTips is showing,close it!");
            finish();
        } else {
            try {
                // Both flags are set before any view work, so onDestroy still clears the shared
                // flag if a later step throws.
                isShowing = true;
                setShowing = true;
                setContentView(ResourceUtils.getLayoutId(this, "yst_activity_tips"));
                String kind = getIntent().getStringExtra("kind");
                String msg = getIntent().getStringExtra("msg");
                String img = getIntent().getStringExtra("img");
                // 1：上方，3：下方
                String pos = "" + getIntent().getStringExtra("pos");
                // 按类型上报
                if ("1".equals(kind)) {
                    // Kind "1" posts a "register" report and kind "2" a "remind" report before
                    // content is checked, so the report is sent even when the tip then closes with
                    // nothing to show.
                    RemindDao.getInstance(this).postData("register", null);
                } else if ("2".equals(kind)) {
                    RemindDao.getInstance(this).postData("remind", null);
                }
                Logger.debug("________activityTips>>>>kind=" + kind + ",msg=" + msg + ",img=" + img + ",pos=" + pos);
                // The tip closes only when both message and image are empty in isEmpty's sense:
                // null, "" or the literal "null".
                if (isEmpty(msg) && isEmpty(img)) {
                    isShowing = false;
                    finish();// 没有可显示的内容
                } else {
                    RelativeLayout layout_small_bg = (RelativeLayout) findViewById(ResourceUtils.getId(this,
                            "layout_small_bg"));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_small_bg.getLayoutParams();
                    // Concatenating with "" turns a missing extra into the string "null". Any
                    // value other than "1" or "3" adds no rule and keeps the layout's own
                    // placement.
                    if ("1".equals(pos)) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else if ("3".equals(pos)) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    layout_small_bg.setLayoutParams(params);

                    // Clicks on the full background, the small image and the call button all go to
                    // onClick, which closes the tip.
                    findViewById(ResourceUtils.getId(this, "layout_full_img")).setOnClickListener(this);
                    titleView = (TextView) findViewById(ResourceUtils.getId(this, "yst_title"));
                    if (!isEmpty(msg)) {
                        titleView.setText(msg);
                    } else {
                        titleView.setText("");
                    }
                    ImageView layout_small_img = (ImageView) findViewById(ResourceUtils.getId(this, "layout_small_img"));
                    if (!isEmpty(img)) {
                        showSmallImage(layout_small_img, msg, img);
                    }
                    layout_small_img.setOnClickListener(this);
                    // The image view is hidden straight after the download starts. The download
                    // callback makes it visible only when it gets a non-null bitmap.
                    layout_small_img.setVisibility(View.GONE);

                    ImageView layout_full_img = (ImageView) findViewById(ResourceUtils
                            .getId(this, "layout_full_img"));
                    ImageView img_before = (ImageView) findViewById(ResourceUtils.getId(this, "img_before"));
                    // The blur comes from the screenshot file written earlier. If the file or the
                    // decoded bitmap is missing, the background stays as the layout defines it.
                    loadBlurBackground(layout_full_img, img_before);
                    Button yst_btn_call = (Button) findViewById(ResourceUtils.getId(this, "yst_btn_call"));
                    yst_btn_call.setOnClickListener(this);
                }
            } catch (Exception e) {
                // Failures are only logged. setShowing is already true, so onDestroy will still
                // reset the shared flag.
                Logger.error(e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Writes a capture of this activity's window to the project path. When no bitmap is available,
     * it instead registers any older file for deletion at normal VM exit.
     */
    private void captureScreen() {
        // 保存当前Activity的截屏到项目目录下的screen.png
        Bitmap bmp = getDecorBitmap(this);
        if (bmp == null) {
            Logger.error("截屏>>>>没办法窃取屏幕到图片!!!!!!!!");
            File f = new File(SdkConfig.getProjectPath(this) + SCREEN_FILE_NAME);
            if (f.exists()) {
                f.deleteOnExit();
            }
        } else {
            saveBitmap(bmp, SdkConfig.getProjectPath(this) + SCREEN_FILE_NAME);
        }
    }

    /**
     * Compresses as JPEG at quality 20 to the given path whatever its extension; exceptions are
     * only logged.
     */
    private static void saveBitmap(Bitmap b, String strFileName) {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.JPEG, 20, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns the decor view's drawing cache, which may be null; caching stays enabled on the view
     * afterwards.
     */
    private Bitmap getDecorBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true); // 启用DrawingCache并创建位图
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Like getDecorBitmap, but crops off the status bar: on a 1080x1920 display with frame.top 72,
     * the crop starts at y=72 and is 1080x1848.
     */
    @SuppressWarnings("unused")
    private static Bitmap captureActivityBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true); // 启用DrawingCache并创建位图
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Bitmap bitmap = null;
        if (null == b1) {
            Logger.error("Error:获取指定Activity的截屏 Faile!!!!!!!!!!!!!");
            bitmap = null;
        } else {
            // 获取状态栏高度
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            Log.i("TAG", "" + statusBarHeight);

            // 获取屏幕长和高
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            // 去掉状态栏
            bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
            // The cache is destroyed only after the cropped bitmap has been made from it.
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Decodes the saved screenshot scaled to screen width through BitmapUtils and blurs it into
     * layout_bg. It then sets the overlay background's alpha to 100 of 255 so the blur shows
     * through.
     */
    private void loadBlurBackground(View layout_bg, ImageView img_before) {
        String imgFile = SdkConfig.getProjectPath(this) + SCREEN_FILE_NAME;
        File file = new File(imgFile);
        if (!file.exists()) {
            Logger.error("没找到截屏文件:" + imgFile);
        } else {
            int mWidth = ScreenInfo.getInstance(this).getWidth();
            Bitmap bitmap = BitmapUtils.getBitmap(imgFile, mWidth);
            if (bitmap == null) {
                Logger.error("没办法把图片转成bitmap:" + imgFile);
            } else {
                applyBlur(layout_bg, bitmap);
                if (img_before != null) {
                    img_before.getBackground().setAlpha(100);
                }
            }
        }
    }

    /**
     * 模糊处理图片并设为布局背景
     * 
     * @param layout
     *            操作模糊的布局
     * @param bmp
     *            模糊的图片
     */
    private void applyBlur(final View layout, Bitmap bmp) {
        // Blur radius is 12; a null result leaves the background unchanged.
        Bitmap blurBmp = BlurUtil.fastblur(this, bmp, 12);
        if (blurBmp == null) {
            Logger.error("BlurUtil.fastblur 处理图片后为null！！！！！！！！！");
        } else {
            final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
            // The background is set through post, which queues it on the view's thread instead of
            // setting it inline.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setBackgroundDrawable(newBitmapDrawable);
                }
            });
        }
    }

    /**
     * Every registered view closes the tip the same way; the shared flag is cleared here and again
     * in onDestroy.
     */
    @Override
    public void onClick(View arg0) {
        isShowing = false;
        finish();
    }

    private boolean isEmpty(String msg) {
        return msg == null || "".equals(msg) || "null".equalsIgnoreCase(msg);
    }

    @SuppressWarnings("unused")
    private void noop() {
    }

    @Override
    public void onDestroy() {
        // Clears the flag if this instance set it, even when onCreate failed, and releases the
        // loader's bitmaps.
        if (setShowing) {
            isShowing = false;
        }
        freeeUserImg();
        super.onDestroy();
    }
    /**
     * The loader is created once per activity with images sized to three fifths of screen width
     * (1080 px gives 648), then the load starts.
     */
    private void showSmallImage(ImageView img, String msgTxt, String imageFile) {
        if (imageLoader == null) {
            int imgSize = (int) (ScreenInfo.getInstance(this).getWidth() * 3.0 / 5.0);
            imageLoader = new ImageLoader(this);
            imageLoader.setImageSize(imgSize);
            imageLoader.setImageCircle(false);
        }
        loadAndShowImage(imageFile, msgTxt, img);
    }

    public void freeeUserImg() {
        if (imageLoader != null) {
            imageLoader.freeBmp();
        }
    }

    /**
     * Shows the message while loading. A non-null bitmap shows the image, removes the small
     * panel's background and clears the text; otherwise the message stays. titleView must already
     * be assigned when this runs.
     */
    public void loadAndShowImage(String imageUrl, final String msgTxt, final ImageView view) {
        titleView.setText(msgTxt);
        imageLoader.downloadImage(imageUrl, new ImageLoader.ImageLoadListener() {

            @Override
            public void onImageLoader(Bitmap bitmap) {
                if (view != null) {
                    if (bitmap != null) {
                        try {
                            view.setImageBitmap(bitmap);
                            view.setVisibility(View.VISIBLE);
                            findViewById(ResourceUtils.getId(ActivityTips.this, "layout_small_bg"))
                                    .setBackgroundDrawable(null);
                            titleView.setText("");
                        } catch (Exception e) {
                            // If showing the image throws, the message text is restored.
                            Logger.error(e);
                            titleView.setText(msgTxt);
                        }
                    } else {
                        titleView.setText(msgTxt);
                    }
                }
            }
        });
    }
}
