/*
 * Sends a vehicle card image to a remote OCR service and returns the service's JSON reply as a
 * string. Each public method checks its three arguments for null and turns the image into base64
 * JPEG text through BitmapUtils. It wraps that text with CloudOcrClient.clientId in a JSON body
 * and posts the body through HttpUtils. The methods vary in three ways: a Bitmap or a file path as
 * input; the full-card or the cropped endpoint, each with its own code parameter; and httpPost
 * with empty lang and color fields, or httpsPost without them. No state is kept between calls.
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
 * 行驶证
 */
public final class VehicleCardOcr {

    /**
     * 识别行驶证
     *
     * @param bitmap
     *            待识别的Bitmap对象
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeBitmap(final Bitmap bitmap, final String appkey, final String whitelist) {
        // Stays null when anything in the try block throws, because the catch only logs, so
        // callers must handle null as well as the two error JSON forms.
        String jsonString = null;
        // A null in any of the three arguments skips the request and gives the PARAM_HAS_NULL
        // error JSON; empty strings pass this check and are sent.
        if (bitmap != null && appkey != null && whitelist != null) {
            try {
                // encodeBitmapData recycles this bitmap in its finally block, so the caller's
                // Bitmap cannot be drawn or reused after this call, whatever the outcome.
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                // lang and color go out as empty strings in the four plain-HTTP methods; the
                // Secure methods leave both keys out.
                json.put("lang", "");
                json.put("color", "");
                json.put("image", imgData);
                // appkey and whitelist are appended as given, with no URL encoding, so they must
                // already be safe inside a query string.
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CODE&whitelist=" + whitelist;
                // httpPost catches its own I/O errors and returns the text read so far, so a
                // failed connection or an error status arrives here as an empty string, not null.
                jsonString = HttpUtils.httpPost(url, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the null check leads here; the error JSON carries the code and message of
            // ErrorCode.PARAM_HAS_NULL.
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别行驶证
     *
     * @param filePath
     *            图片文件路径
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeFile(final String filePath, final String appkey, final String whitelist) {
        String jsonString = null;
        if (filePath != null && appkey != null && whitelist != null) {
            try {
                // Two-pass decode: with inJustDecodeBounds set, the first decodeFile allocates no
                // pixels and only fills outWidth and outHeight.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // Example: a 4000x3000 file gives round(3000/640)=5 and round(4000/960)=4; the
                // smaller value, 4, is used, so the decode yields 1000x750.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 960, 640);
                // Must go back to false, or the second decode would again return only bounds and
                // the null check below would always fire.
                options.inJustDecodeBounds = false;
                // decodeFile returns null for a missing or unreadable file, which answers the
                // image-data error.
                final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                // The bitmap decoded from the file is recycled inside encodeBitmapData, so none is
                // left for the caller to free.
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("lang", "");
                json.put("color", "");
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CODE&whitelist=" + whitelist;
                // Blocks the calling thread for the whole upload and reply, bounded by the
                // 10-second connect and read timeouts in HttpUtils, so it must not run on the
                // Android main thread.
                jsonString = HttpUtils.httpPost(url, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别行驶证
     *
     * @param bitmap
     *            待识别的Bitmap对象
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeBitmapSecure(final Bitmap bitmap, final String appkey, final String whitelist) {
        String jsonString = null;
        // Unlike the plain methods, only JSONException is caught here, so a runtime exception
        // raised while posting reaches the caller instead of becoming null.
        if (bitmap != null && appkey != null && whitelist != null) {
            try {
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CODE&whitelist=" + whitelist;
                // httpsPost opens its own TLS connection to this URL unless ServerSetting.base()
                // is set; in that case the request goes through httpPost and its rewriting.
                jsonString = HttpUtils.httpsPost(url, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别行驶证
     *
     * @param filePath
     *            图片文件路径
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeFileSecure(final String filePath, final String appkey, final String whitelist) {
        String jsonString = null;
        if (filePath != null && appkey != null && whitelist != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Its return value is discarded: a bounds-only decode returns no bitmap and serves
                // only to fill options.
                BitmapFactory.decodeFile(filePath, options);
                // Portrait files work too: calculateInSampleSize applies 960 to the longer side
                // whichever way the image is turned.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 960, 640);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                // Returning from inside the try skips the catch and the final return, so an
                // undecodable file yields the IMAGE_DATA_IS_ERROE JSON rather than null.
                if (bitmap == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CODE&whitelist=" + whitelist;
                jsonString = HttpUtils.httpsPost(url, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别已裁剪的行驶证
     *
     * @param bitmap
     *            待识别的Bitmap对象
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeCroppedBitmap(final Bitmap bitmap, final String appkey, final String whitelist) {
        String jsonString = null;
        if (bitmap != null && appkey != null && whitelist != null) {
            try {
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("lang", "");
                json.put("color", "");
                json.put("image", imgData);
                // Cropped images go to the separate cropped path with their own code parameter;
                // the body matches the one recognizeBitmap sends.
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/cropped/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CROPPED_CODE&whitelist=" + whitelist;
                jsonString = HttpUtils.httpPost(url, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别已裁剪的行驶证
     *
     * @param filePath
     *            图片文件路径
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeCroppedFile(final String filePath, final String appkey, final String whitelist) {
        String jsonString = null;
        if (filePath != null && appkey != null && whitelist != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // The sample size is a divisor, not an exact target. A 3000x2000 file gives
                // round(3.125)=3 for both ratios, BitmapFactory rounds 3 down to the power of two
                // 2, and the bitmap comes out 1500x1000.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 960, 640);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("lang", "");
                json.put("color", "");
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/cropped/recg?key=" + appkey
                        + "&code=YOUR_VEHICLECARD_CROPPED_CODE&whitelist=" + whitelist;
                // Same transport as recognizeBitmap: plain httpPost, with the URL passed through
                // ServerSetting.rewrite.
                jsonString = HttpUtils.httpPost(url, json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别已裁剪的行驶证
     *
     * @param bitmap
     *            待识别的Bitmap对象
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeCroppedBitmapSecure(final Bitmap bitmap, final String appkey, final String whitelist) {
        String jsonString = null;
        // The null checks come before encoding, so a null appkey or whitelist leaves the bitmap
        // unrecycled.
        if (bitmap != null && appkey != null && whitelist != null) {
            try {
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                // Same body as recognizeBitmapSecure: only uid and the base64 image.
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/cropped/recg?key="
                        + appkey + "&code=YOUR_VEHICLECARD_CROPPED_CODE&whitelist=" + whitelist;
                jsonString = HttpUtils.httpsPost(url, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }

    /**
     * 识别已裁剪的行驶证
     *
     * @param filePath
     *            图片文件路径
     * @param appkey
     *            应用key
     * @param whitelist
     *            指定返回的字段
     * @return 服务端返回的JSON字符串；参数为空时返回 {"code":xx, "result": "错误信息"}
     */
    public static String recognizeCroppedFileSecure(final String filePath, final String appkey, final String whitelist) {
        String jsonString = null;
        if (filePath != null && appkey != null && whitelist != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 960, 640);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    // An unreadable or non-image file ends up here, since the bounds pass then
                    // leaves the sample size at 1 and the full decode returns null.
                    return AppSignature.buildImageErrorResponse();
                }
                final String imgData = BitmapUtils.encodeBitmapData(bitmap);
                JSONObject json = new JSONObject();
                json.put("uid", CloudOcrClient.clientId);
                json.put("image", imgData);
                String url = "https://api.ocr-service.example/rt/ws/v1/ocr/vehiclecard/cropped/recg?key="
                        + appkey + "&code=YOUR_VEHICLECARD_CROPPED_CODE&whitelist=" + whitelist;
                // On success this returns the server's reply joined without line breaks, because
                // HttpUtils reads it line by line.
                jsonString = HttpUtils.httpsPost(url, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonString = AppSignature.buildErrorResponse();
        }
        return jsonString;
    }
}
