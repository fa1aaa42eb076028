/*
 * Sends images of formulas to a remote OCR service and returns its JSON reply as a string. The
 * public methods accept a Bitmap or a file path, and the path variants decode the file downsampled
 * against a 1280 by 720 target. Every variant then passes the image through
 * ImageScaler.scaleToPixelArea and BitmapUtils.encodeBitmapData and hands the Base64 string to
 * postFormula or postFormulaSecure, which build the JSON body and call HttpUtils.httpsPost. When
 * encoding yields null, no request is made and the method answers with a locally built JSON object
 * carrying the IMAGE_DATA_IS_ERROE code and message.
 */
package com.gardanex.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.CloudOcrClient;
import com.gardanex.ErrorCode;
import com.gardanex.util.AppSignature;
import com.gardanex.util.BitmapUtils;
import com.gardanex.util.HttpUtils;
import com.gardanex.util.ImageScaler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formula OCR interface implemented class.
 */
public final class FormulaOcr {

    /**
     * Formula OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeFormula(Bitmap image,
        String key, String whitelist) {
        // Left null when the catch below runs, because this method, unlike the other three public
        // ones, sets no error response there.
        String result = null;

        if (image != null && key != null && whitelist != null) {
            try {
                // The parameter is reassigned to the scaled result, and it is that scaled bitmap
                // that is encoded and sent.
                image = ImageScaler.scaleToPixelArea(image);
                String imageData = BitmapUtils.encodeBitmapData(image);
                // A null encoding short-circuits the request; the reply is then a local JSON
                // object with code and result taken from ErrorCode.IMAGE_DATA_IS_ERROE.
                if (imageData != null) {
                    result = postFormula(imageData, key, whitelist);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    jsonObject.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = AppSignature.buildErrorResponse();
        }
        return result;
    }

    /**
     * Formula OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeFormulaFile(String imagePath,
        String key, String whitelist) {
        // Unlike the card classes, this file method reports every caught failure as the generic
        // error response, so it does not return null from its catch.
        String result = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The first decode runs in bounds-only mode and fills options with the file's
                // dimensions without loading pixels.
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        1280, 720);
                // Cleared so that the next decodeFile returns real pixels instead of bounds only.
                options.inJustDecodeBounds = false;

                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                // The decoded bitmap is scaled again by ImageScaler before encoding, so the image
                // sent is shaped by both inSampleSize and scaleToPixelArea.
                image = ImageScaler.scaleToPixelArea(image);
                String imageData = BitmapUtils.encodeBitmapData(image);
                if (imageData != null) {
                    result = postFormula(imageData, key, whitelist);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    jsonObject.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure after the null check, whether decoding, scaling, encoding or
                // posting, ends here and becomes the generic error response.
                result = AppSignature.buildErrorResponse();
            }
        } else {
            result = AppSignature.buildErrorResponse();
        }

        return result;
    }

    /**
     * Formula OCR interface.
     * @param image image data to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeFormulaSecure(Bitmap image,
        String key, String whitelist) {
        String result = null;

        if (image != null && key != null && whitelist != null) {
            try {
                image = ImageScaler.scaleToPixelArea(image);
                String imageData = BitmapUtils.encodeBitmapData(image);
                if (imageData != null) {
                    // Routes to postFormulaSecure; the rest of the flow matches recognizeFormula.
                    result = postFormulaSecure(imageData, key, whitelist);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    jsonObject.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                // Unlike the Secure card methods, this catches every Exception, so failures return
                // the error response.
                e.printStackTrace();
                result = AppSignature.buildErrorResponse();
            }
        } else {
            result = AppSignature.buildErrorResponse();
        }
        return result;
    }

    /**
     * Formula OCR interface.
     * @param imagePath image path to be recognized
     * @param key app key
     * @param whitelist recognition fields
     * @return recognition result through json format
     */
    public static String recognizeFormulaFileSecure(String imagePath,
        String key, String whitelist) {
        // Same flow as recognizeFormulaFile, with the request posted through postFormulaSecure.
        String result = null;

        if (imagePath != null && key != null && whitelist != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                        1280, 720);
                options.inJustDecodeBounds = false;

                Bitmap image = BitmapFactory.decodeFile(imagePath, options);
                // Scaling follows decoding exactly as in recognizeFormulaFile.
                image = ImageScaler.scaleToPixelArea(image);
                String imageData = BitmapUtils.encodeBitmapData(image);

                if (imageData != null) {
                    // Reached only when encoding produced data; otherwise the local
                    // IMAGE_DATA_IS_ERROE object below is returned.
                    result = postFormulaSecure(imageData, key, whitelist);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    jsonObject.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = AppSignature.buildErrorResponse();
            }
        } else {
            result = AppSignature.buildErrorResponse();
        }
        return result;
    }

    /**
     * Builds a body with uid, color set to original and the Base64 image, then posts it with key,
     * fixed code literal and whitelist in the query string; a JSONException from put goes to the
     * public caller's catch.
     */
    private static String postFormula(String imageData,
        String key, String whitelist) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",CloudOcrClient.clientId);
        jsonObject.put("color","original");
        jsonObject.put("image",imageData);

        String url = "https://api.cloudocr.example/rt/ws/v1/ocr/formula/recg"
                        + "?key=" + key + "&code=" + "YOUR_FORMULA_CODE"
                        + "&whitelist=" + whitelist;

        return HttpUtils.httpsPost(url, jsonObject.toString());
    }

    /**
     * Builds the same body and URL as postFormula and is the one called by the Secure public
     * methods.
     */
    private static String postFormulaSecure(String imageData,
        String key, String whitelist) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",CloudOcrClient.clientId);
        jsonObject.put("color","original");
        jsonObject.put("image",imageData);

        String url = "https://api.cloudocr.example/rt/ws/v1/ocr/formula/recg"
                + "?key=" + key + "&code=" + "YOUR_FORMULA_CODE"
                + "&whitelist=" + whitelist;

        return HttpUtils.httpsPost(url, jsonObject.toString());
    }

}
