/*
 * Holds an app Context set by init, used by showToast and dip2px, so init must run before either
 * is called. It also builds paths under the external storage directory ShopApp/BP. Each directory
 * getter goes through getRootDir and creates any missing folders before returning, ignoring
 * whether mkdirs succeeded.
 */
package com.caldevik.bp.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class SystemUtils {

    private static final String TAG = "SystemUtil";
    private static final SystemUtils INSTANCE = new SystemUtils();
    private static Context context;

    public static SystemUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        SystemUtils.context = context;
    }

    /**
     * Halves the longer side and doubles the sample size until the side fits. For 4000x3000 with
     * max 1000, 4000 becomes 2000 then 1000, giving 4. Returns -1 when the shorter side would
     * shrink to 0, as with 4000x1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int maxSideLength) {
        // Raw height and width of image
        final int w1 = options.outWidth;
        final int h = options.outHeight;

        int imageSide = Math.max(w1, h);

        int sampleSize = 1;

        while (imageSide > maxSideLength) {
            imageSide >>>= 1;
            sampleSize <<= 1;
        }

        if (sampleSize <= 0
                || Math.min(w1, h) / sampleSize <= 0) {
            sampleSize = -1;
        }
        return sampleSize;
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values; for example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public String getRootDir() {
        String PATH =  Environment.getExternalStorageDirectory().toString() + "/ShopApp/BP";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return PATH;
    }

    public String getApkDir() {
        String PATH = getRootDir() + "/apk";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return PATH;
    }

    public String getVinPhotoPath() {
        String PATH = getRootDir() + "/VIN";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns a file path rather than a directory, with a new millisecond-timestamp name on
        // each call.
        return PATH + "/" + getCurrentPhotoName();
    }

    public String getLogDir() {
        String PATH = getRootDir() + "/LOG";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return PATH;
    }

    /**
     * Calling this ensures the LOG directory exists, which createNewFile in HttpUtils relies on.
     */
    public String getHttpLogPath() {
        return getLogDir() + "/HttpError.log";
    }

    public String getAvatarPhotoDir() {
        String PATH = getRootDir() + "/Avatar";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return PATH;
    }


    public String getCurrentPhotoName(){
        return System.currentTimeMillis() + ".jpg";
    }
}
