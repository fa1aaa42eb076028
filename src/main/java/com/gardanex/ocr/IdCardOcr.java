/*
 * Sends identity-card images, either whole photos or cropped cards, to a remote OCR service and
 * returns the JSON reply string unchanged. Each public method rejects a null image or path, key or
 * whitelist with the generic AppSignature error response. Otherwise it Base64-encodes the image,
 * adds the static CloudOcrClient.clientId to a JSON body and posts through HttpUtils.httpsPost
 * with the key, a fixed code literal and the whitelist in the query string. File variants decode
 * the image in two passes, downsampled against 960 by 640. Secure variants drop the lang and color
 * keys and catch only JSONException, so other exceptions reach the caller.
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
 * ID card OCR interface.
 */
public final class IdCardOcr {

    /**
     * ID card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeIdCard(Bitmap image, String key, String whitelist) {
        // Null when the catch runs, so an encoding or network failure surfaces to the caller as a
        // null result.
        String json = null;

        // All three arguments are required; any null returns the generic error response without a
        // network call.
        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                // The client id is read from the static field on each call rather than passed in.
                jsonObject.put("uid",CloudOcrClient.clientId);
                // lang and color are sent with empty values by the non-Secure methods and omitted
                // by the Secure ones.
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                // Key and whitelist are appended to the query string as passed; the code value is
                // a fixed literal for the whole-card endpoint.
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/recg"
                                + "?key=" + key + "&code=" + "YOUR_IDCARD_CODE"
                                + "&whitelist=" + whitelist;
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(Exception e) {
                // Any exception, checked or not, is swallowed here after printing its stack trace.
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * ID card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeIdCardFile(String imagePath, String key, String whitelist) {
        // Same null-on-failure contract as recognizeIdCard, plus a separate image error response
        // for a file that cannot be decoded.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Bounds-only decode: fills options.outWidth and outHeight from the file header
                // without allocating a bitmap.
                BitmapFactory.decodeFile(imagePath, options);
                // With a 960 by 640 target, a sample size of 2 decodes a 3000 by 2000 file at
                // about 1500 by 1000, since Android divides each side by the value.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    960, 640);
                // Must be reset before the real decode, or the second call would also return null
                // and be reported as an image error.
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // Returned early for a missing or undecodable file, before any JSON is built.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/recg"
                                + "?key=" + key + "&code=" + "YOUR_IDCARD_CODE"
                                + "&whitelist=" + whitelist;
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * ID card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeIdCardSecure(Bitmap image, String key, String whitelist) {
        // Same flow as recognizeIdCard with a two-field body and a catch limited to JSONException.
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                // Only uid and image are included in the Secure body.
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/recg"
                        + "?key=" + key + "&code=" + "YOUR_IDCARD_CODE"
                        + "&whitelist=" + whitelist;
                // Unchecked exceptions from encoding or posting are not caught here and propagate
                // out of the method.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * ID card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeIdCardFileSecure(String imagePath, String key, String whitelist) {
        // Combines the two-pass file decoding with the Secure body and exception handling.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        960, 640);
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // The image error response is returned directly when decoding fails.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/recg"
                        + "?key=" + key + "&code=" + "YOUR_IDCARD_CODE"
                        + "&whitelist=" + whitelist;
                // A JSONException leaves json null; any other exception escapes to the caller.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * Cropped ID card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedIdCard(Bitmap image, String key, String whitelist) {
        // Cropped variants share the whole-card flow and differ only in endpoint path and code
        // literal.
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                // Posts to the cropped recognition path with its own fixed code literal.
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/cropped/recg"
                                + "?key=" + key + "&code=" + "YOUR_CROPPED_IDCARD_CODE"
                                + "&whitelist=" + whitelist;
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(Exception e) {
                 e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * Cropped ID card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedIdCardFile(String imagePath,
        String key, String whitelist) {
        // File input for the cropped endpoint, decoded the same way as recognizeIdCardFile.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // Cropped images use the same 960 by 640 target, so images already inside that
                // bound are not reduced by sampling.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    960, 640);
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // An unreadable file never reaches the cropped endpoint.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/cropped/recg"
                    + "?key=" + key + "&code=" + "YOUR_CROPPED_IDCARD_CODE"
                    + "&whitelist=" + whitelist;
                // The reply is returned unchanged; an exception leaves json null.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(Exception e) {
                 e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * Cropped ID card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedIdCardSecure(Bitmap image, String key, String whitelist) {
        // Cropped endpoint with the two-field Secure body.
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/cropped/recg"
                        + "?key=" + key + "&code=" + "YOUR_CROPPED_IDCARD_CODE"
                        + "&whitelist=" + whitelist;
                // Only JSONException is handled, so other exceptions leave the method through the
                // caller.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * Cropped ID card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedIdCardFileSecure(String imagePath,
        String key, String whitelist) {
        // Cropped endpoint with file decoding and the Secure body.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        960, 640);
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // Returned before encoding when the file cannot be decoded.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/idcard/cropped/recg"
                        + "?key=" + key + "&code=" + "YOUR_CROPPED_IDCARD_CODE"
                        + "&whitelist=" + whitelist;
                // A JSONException leaves json null and the method returns null; unchecked
                // exceptions propagate.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }
}
