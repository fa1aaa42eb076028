/*
 * Sends driver-card images, either whole photos or already-cropped cards, to a remote OCR service
 * and returns the service's JSON reply as a string. Every public method first checks that its
 * three arguments are non-null, then turns the image into a Base64 string with
 * BitmapUtils.encodeBitmapData. It wraps that string with the static CloudOcrClient.clientId in a
 * JSON body and posts it through HttpUtils.httpsPost, with the key, a fixed code literal and the
 * whitelist in the query string. The File variants first decode the image from disk at reduced
 * size, and the Secure variants send a smaller body and catch only JSONException. No state is kept
 * between calls; the client id is read afresh on each request.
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
 * Driver card OCR interface.
 */
public final class DriverCardOcr {

    /**
     * Driver card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeDriverCard(Bitmap image, String key, String whitelist) {
        // Stays null if the try block throws, so a failed encode or post makes this method return
        // null rather than an error response.
        String json = null;

        // A null in any of the three arguments skips encoding and the network call and returns the
        // generic error response built by AppSignature.
        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                // The uid is read from the static CloudOcrClient.clientId at call time, so a
                // change to that field affects the next request.
                jsonObject.put("uid",CloudOcrClient.clientId);
                // The non-Secure variants send lang and color keys with empty values; the Secure
                // variants leave both keys out of the body.
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                // Key and whitelist are concatenated into the query string exactly as passed,
                // while the code parameter is a fixed literal tied to this endpoint.
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/recg"
                                + "?key=" + key + "&code=" + "YOUR_DRIVERCARD_CODE"
                                + "&whitelist=" + whitelist;
                // The reply from HttpUtils is returned as is; nothing here parses or checks it.
                json = HttpUtils.httpsPost(url, jsonObject.toString());
            } catch(Exception e) {
                // Catching Exception covers JSON errors and any runtime failure from encoding or
                // posting; json is still null at this point, so the caller receives null.
                e.printStackTrace();
            }
        } else {
            json = AppSignature.buildErrorResponse();
        }
        return json;
    }

    /**
     * Driver card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeDriverCardFile(String imagePath,
        String key, String whitelist) {
        // Same null-on-failure contract as recognizeDriverCard, except that an unreadable file
        // gets its own image error response.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the header into
                // options.outWidth and outHeight and allocates no pixels, so a large file can be
                // sized before it is loaded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // calculateInSampleSize chooses the reduction from those bounds against a 960 by
                // 640 target; Android treats the value as a divisor, so a result of 4 decodes a
                // 4000 by 3000 file at about 1000 by 750.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    960, 640);
                // Must be cleared before the second decode, otherwise it would again return only
                // bounds and a null bitmap, which the check below would report as an image error.
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                // decodeFile yields null for a missing or undecodable file; the image error
                // response is returned directly, bypassing the json variable.
                if (image == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/recg"
                    + "?key=" + key + "&code=" + "YOUR_DRIVERCARD_CODE"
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
     * Driver card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeDriverCardSecure(Bitmap image, String key, String whitelist) {
        // Same request flow as recognizeDriverCard, but with a smaller body and a narrower catch.
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                // Secure variants put only uid and image in the body.
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/recg"
                        + "?key=" + key + "&code=" + "YOUR_DRIVERCARD_CODE"
                        + "&whitelist=" + whitelist;
                // Only JSONException is caught below, so any unchecked exception thrown while
                // encoding or posting propagates to the caller instead of producing null.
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
     * Driver card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeDriverCardFileSecure(String imagePath,
        String key, String whitelist) {
        String json = null;

        // Null arguments still return the generic error response; only the exception handling
        // differs from recognizeDriverCardFile.
        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // Decoding uses the same two-pass bounds-then-pixels sequence and the same 960 by
                // 640 target as the non-Secure file method.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        960, 640);
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // An undecodable file returns the image error response before any JSON is
                    // built.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/recg"
                        + "?key=" + key + "&code=" + "YOUR_DRIVERCARD_CODE"
                        + "&whitelist=" + whitelist;
                // A runtime exception here leaves the method without a return value and reaches
                // the caller, since the catch accepts JSONException alone.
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
     * Cropped driver card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedDriverCard(Bitmap image, String key, String whitelist) {
        // Cropped variants follow the whole-card flow exactly, with json left null when the catch
        // runs.
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                // Cropped variants post to the cropped recognition path with their own fixed code
                // literal; the body fields match recognizeDriverCard.
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/cropped/recg"
                                + "?key=" + key + "&code=" + "YOUR_CROPPED_DRIVERCARD_CODE"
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
     * Cropped driver card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedDriverCardFile(String imagePath,
        String key, String whitelist) {
        // Combines the file decoding of recognizeDriverCardFile with the cropped endpoint.
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // The same 960 by 640 target applies to cropped images, so a cropped card smaller
                // than that bound is never reduced by sampling.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    960, 640);
                options.inJustDecodeBounds = false;
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    // Returned directly, so a bad file never reaches the cropped endpoint.
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid",CloudOcrClient.clientId);
                jsonObject.put("lang","");
                jsonObject.put("color","");
                jsonObject.put("image",imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/cropped/recg"
                    + "?key=" + key + "&code=" + "YOUR_CROPPED_DRIVERCARD_CODE"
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
     * Cropped driver card OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedDriverCardSecure(Bitmap image, String key, String whitelist) {
        String json = null;

        if (image != null && key != null && whitelist != null) {
            try {
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                // Only uid and image are sent, as in the other Secure variants.
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/cropped/recg"
                        + "?key=" + key + "&code=" + "YOUR_CROPPED_DRIVERCARD_CODE"
                        + "&whitelist=" + whitelist;
                // Unchecked exceptions from encoding or posting escape to the caller because only
                // JSONException is caught.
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
     * Cropped driver card OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeCroppedDriverCardFileSecure(String imagePath,
        String key, String whitelist) {
        String json = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        960, 640);
                options.inJustDecodeBounds = false;
                // Second decode after bounds-only mode is cleared yields the downsampled bitmap,
                // or null for an unreadable file.
                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                if (image == null) {
                    return AppSignature.buildImageErrorResponse();
                }
                String imageBase64 = BitmapUtils.encodeBitmapData(image);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", CloudOcrClient.clientId);
                jsonObject.put("image", imageBase64);
                String url = "https://api.cloudocr.example/rt/ws/v1/ocr/drivercard/cropped/recg"
                        + "?key=" + key + "&code=" + "YOUR_CROPPED_DRIVERCARD_CODE"
                        + "&whitelist=" + whitelist;
                // The reply string is returned unchanged; a JSONException leaves json null.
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
