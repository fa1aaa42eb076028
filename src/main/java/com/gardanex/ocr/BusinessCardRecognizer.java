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
 * Business Card OCR SDK.
 */
public final class BusinessCardRecognizer {

    private static String getLanguageCode(String lang) {
        String code = "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
        if (lang == null || lang.equals("")) {
        } else if (lang.equals("chns")) {
            code = "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
        } else if (lang.equals("chnt")) {
            code = "e6a41101-e7aa-4f7a-a8c7-719bad73a564";
        } else if (lang.equals("en")) {
            code = "a8ce6925-d91b-461b-bf18-99ae3663b23b";
        } else if(lang.equals("auto")){
            code = "cf22e3bb-d41c-47e0-aa44-a92984f5829d";
        }

        return code;
    }

    /**
     * Recognize business card with android Bitmap object.
     *
     * @param bitmap  Android bitmap object of the image
     * @param appKey  Application key
     * @param lang    Language code (chns, chnt, en or auto)
     * @param charSet The whitelist sent with the request
     * @return the text of business card recognized
     */
    public static String recognizeBusinessCardBitmap(String lang,
                                                     Bitmap bitmap, String appKey, String charSet) {
        if (lang == null || bitmap == null || appKey == null
                || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;

        try {
            bitmap = ImageScaler.scaleToLimit(bitmap);
            String data = BitmapUtils.encodeBitmapData(bitmap);
            if (data != null) {
                result = buildBusinessCardRequest(lang, data, appKey, charSet);
            } else {
                JSONObject error = new JSONObject();
                error.put("code",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                error.put("result",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                result = error.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = AppSignature.buildErrorResponse();
        }

        return result;
    }

    /**
     * Recognize business card with image path</p>
     *
     * @param lang      Language code (chns, chnt, en or auto)
     * @param imagePath The business card image path.
     * @param appKey    Application key
     * @param charSet   The whitelist sent with the request
     * @return the text of business card recognized
     */
    public static String recognizeBusinessCardFile(String lang,
                                                   String imagePath, String appKey, String charSet) {
        if (lang == null || imagePath == null || appKey == null
                || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;
        String data = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, option);

            int h = 640;
            int w = 960;
            option.inSampleSize = BitmapUtils.calculateInSampleSize(option, w, h);

            option.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);

            bitmap = ImageScaler.scaleToLimit(bitmap);
            data = BitmapUtils.encodeBitmapData(bitmap);
            if (data != null) {
                result = buildBusinessCardRequest(lang, data, appKey, charSet);
            } else {
                JSONObject error = new JSONObject();
                error.put("code",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                error.put("result",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                result = error.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = AppSignature.buildErrorResponse();
        }

        return result;
    }


    /**
     * Recognize business card with android Bitmap object over https.
     *
     * @param bitmap The bitmap image of business card
     * @param lang   Language code (chns, chnt, en or auto)
     * @param appKey The application key
     * @param code   The whitelist sent with the request
     * @return The business card text recognized
     */
    public static String recognizeBusinessCardBitmapHttps(String lang,
                                                          Bitmap bitmap, String appKey, String code) {
        if (lang == null || bitmap == null || appKey == null
                || code == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;
        try {
            bitmap = ImageScaler.scaleToLimit(bitmap);
            String imageData = BitmapUtils.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = requestBusinessCardHttps(lang, imageData,
                        appKey, code);
            } else {
                JSONObject error = new JSONObject();
                error.put("code",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                error.put("result",
                        ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                result = error.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize business card with image path over https</p>
     * <b>Note:</b> The image is downsampled toward 960 * 640 (pixel).</p>
     *
     * @param lang      Language code (chns, chnt, en or auto)
     * @param imagePath The business card image path.
     * @param appKey    The application key
     * @param code      The whitelist sent with the request
     * @return The business card text recognized.
     */
    public static String recognizeBusinessCardFileHttps(String lang,
                                                        String imagePath, String appKey, String code) {
        if (lang == null || imagePath == null || appKey == null
                || code == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, option);

            int h = 640;
            int w = 960;
            option.inSampleSize = BitmapUtils.calculateInSampleSize(option, w, h);

            option.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);

            String imageData = BitmapUtils
                    .encodeBitmapData(ImageScaler.scaleToLimit(bitmap));
            if (imageData != null) {
                result = requestBusinessCardHttps(lang, imageData,
                        appKey, code);
            } else {
                JSONObject error = new JSONObject();
                error.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                error.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                result = error.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String buildBusinessCardRequest(String lang, String imageData,
                                                   String appKey, String whitelist) throws JSONException {
        JSONObject dataOrigin = new JSONObject();
        dataOrigin.put("uid", CloudOcrClient.clientId);
        dataOrigin.put("lang", lang);
        dataOrigin.put("color", "original");
        dataOrigin.put("image", imageData);

        String url = "http://api.gardanex.com/rt/ws/v1/ocr/bcard/recg?"
                + "key="
                + appKey
                + "&code="
                + getLanguageCode(lang)
                + "&whitelist=" + whitelist;

        return HttpUtils.httpPost(url, dataOrigin.toString());
    }

    private static String requestBusinessCardHttps(String lang,
                                                   String data, String appKey, String charSet) throws JSONException {
        if (data != null && lang != null && appKey != null
                && charSet != null) {
            String code = getLanguageCode(lang);
            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("lang", lang);
            dataOrigin.put("color", "original");
            dataOrigin.put("image", data);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/bcard/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + code
                    + "&whitelist=" + charSet;

            return HttpUtils.httpsPost(url, dataOrigin.toString());
        } else {
            return AppSignature.buildErrorResponse();
        }

    }

}
