/*
 * Sends passport images to a remote recognition service and returns its JSON reply as a string.
 * Each public method accepts a Bitmap or a file path plus a key and whitelist, builds the request
 * body inline from the client id and the encoded image, and posts it to the passport endpoint over
 * HTTP or HTTPS. The HTTP methods add empty lang and color fields, while the HTTPS methods send
 * only uid and image. Null arguments produce the AppSignature error response, a file that decodes
 * to no bitmap produces the AppSignature image error response, and a caught exception produces
 * null.
 */
package com.gardanex.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.CloudOcrClient;
import com.gardanex.util.AppSignature;
import com.gardanex.util.BitmapUtils;
import com.gardanex.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>护照识别
 *        根据图片文件或位图进行护照识别。
 */

public final class PassportOcr {
	
    public static String recognizeBitmap(final Bitmap bitmap,String key,String whitelist) {
        String strResult = null;
        try {
            if(bitmap!=null && key!=null && whitelist!= null) {
                // The encoded data is put into the body with no null test here, so the request is
                // sent with whatever encodeBitmapData returns.
                String data = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                // lang and color are sent as empty strings in the HTTP requests; the HTTPS methods
                // leave these keys out of the body.
                json.put("lang", "");
                json.put("color", "");
                json.put("image", data);

                String url = "http://api.cloudocr.example/rt/ws/v1/ocr/passport/recg?" + "key="
                        + key + "&code=" + "YOUR_PASSPORT_CODE" + "&whitelist="
                        + whitelist;
                strResult = HttpUtils.httpPost(url, json.toString());
            }
            else
            {
                strResult = AppSignature.buildErrorResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return strResult;
    }

    public static String recognizeFile(String path,String key,String whitelist) {
        String strResult = null;
        try {
            if(path!= null && key!=null && whitelist!=null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode fills in outWidth and outHeight, so the sample size can
                // be computed for a 960 by 640 target before the real decode.
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A path that decodes to no bitmap returns the image error response straight away
                // and skips encoding and the request.
                if (bitmap == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                String data = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("lang", "");
                json.put("color", "");
                json.put("image", data);

                String url = "http://api.cloudocr.example/rt/ws/v1/ocr/passport/recg?" + "key="
                        + key + "&code=" + "YOUR_PASSPORT_CODE" + "&whitelist="
                        + whitelist;
                strResult = HttpUtils.httpPost(url, json.toString());
            }
            else
            {
                strResult = AppSignature.buildErrorResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return strResult;
    }

    /**
     * Same request as recognizeBitmap, except that the body carries only uid and image and it is
     * sent with httpsPost.
     */
    public static String recognizeBitmapHttps(final Bitmap bitmap,String key,String whitelist) {
        String strResult = null;
        try {
            if(bitmap!=null && key!=null && whitelist!= null) {
                String data = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("image", data);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/passport/recg?" + "key="
                        + key + "&code=" + "YOUR_PASSPORT_CODE" + "&whitelist="
                        + whitelist;
                strResult = HttpUtils.httpsPost(url, json.toString());
            }
            else
            {
                strResult = AppSignature.buildErrorResponse();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return strResult;
    }

    /**
     * HTTPS counterpart of recognizeFile: same downscaled decode and null-bitmap check, with a
     * body of only uid and image.
     */
    public static String recognizeFileHttps(String path,String key,String whitelist) {
        String strResult = null;
        try {
            if(path!= null && key!=null && whitelist!=null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                String data = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("image", data);

                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/passport/recg?" + "key="
                        + key + "&code=" + "YOUR_PASSPORT_CODE" + "&whitelist="
                        + whitelist;
                strResult = HttpUtils.httpsPost(url, json.toString());
            }
            else
            {
                strResult = AppSignature.buildErrorResponse();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return strResult;
    }
}
