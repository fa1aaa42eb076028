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
 * Bankcard OCR API.
 */
public final class BankCardRecognizer {

    /**
     * Recognize bankcard with the android Bitmap object.</p>
     *
     * @param bitmap The Bitmap object.
     * @param appKey The application key.
     * @param charSet The whitelist sent with the request
     * @return the bankcard text recognized
     */
    public static String recognizeBankCardBitmap(Bitmap bitmap,
                                                 String appKey, String charSet) {
        if (bitmap == null || appKey == null || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;

        try {
            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("lang", "");
            dataOrigin.put("color", "");
            dataOrigin.put("image", data);

            String url = "http://api.gardanex.com/rt/ws/v1/ocr/bankcard/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + "d72b071d-f407-42c9-b50c-8122bc4d5fc8"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpPost(url, dataOrigin.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize bankcard from a image path</p>
     *
     * @param imagePath The image file path. <br/><b>Note:</b>The image is downsampled toward 960 * 640 (pixel).
     * @param appKey    Application key.
     * @param charSet   The whitelist sent with the request
     * @return the bankcard text recognized.
     */
    public static String recognizeBankCardFile(String imagePath,
                                               String appKey, String charSet) {
        if (imagePath == null || appKey == null || charSet == null) {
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
            if (bitmap == null) {
                return AppSignature.buildImageErrorResponse();
            }

            data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("lang", "");
            dataOrigin.put("color", "");
            dataOrigin.put("image", data);

            String url = "http://api.gardanex.com/rt/ws/v1/ocr/bankcard/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + "d72b071d-f407-42c9-b50c-8122bc4d5fc8"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpPost(url, dataOrigin.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Recognize bankcard with the android Bitmap object over https.</p>
     *
     * @param bitmap The Bitmap object.
     * @param appKey The application key.
     * @param charSet The whitelist sent with the request
     * @return the bankcard text recognized
     */
    public static String recognizeBankCardBitmapHttps(Bitmap bitmap,
                                                      String appKey, String charSet) {
        if (bitmap == null || appKey == null || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;

        try {
            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("image", data);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/bankcard/recg?"
                    + "key=" + appKey
                    + "&code=" + "d72b071d-f407-42c9-b50c-8122bc4d5fc8"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpsPost(url, dataOrigin.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize bankcard from a image path over https.</p>
     *
     * @param imagePath The image file path.<br/><b>Note:</b>The image is downsampled toward 960 * 640 (pixel).
     * @param appKey    Application key.
     * @param charSet   The whitelist sent with the request
     * @return the bankcard text recognized
     */
    public static String recognizeBankCardFileHttps(String imagePath,
                                                    String appKey, String charSet) {
        if (imagePath == null || appKey == null || charSet == null) {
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
            if (bitmap == null) {
                return AppSignature.buildImageErrorResponse();
            }

            data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("image", data);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/bankcard/recg?"
                    + "key=" + appKey
                    + "&code=" + "d72b071d-f407-42c9-b50c-8122bc4d5fc8"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpsPost(url, dataOrigin.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize the cropped bankcard image
     *
     * @param bitmap  The bankcard image data with android bitmap object.
     * @param appKey  Application key.
     * @param charSet The whitelist sent with the request
     * @return bankcard text recognized
     */
    public static String recognizeCroppedBankCardBitmap(Bitmap bitmap,
                                                        String appKey, String charSet) {
        if (bitmap == null || appKey == null || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;

        try {
            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("lang", "");
            dataOrigin.put("color", "");
            dataOrigin.put("image", data);

            String url = "http://api.gardanex.com/rt/ws/v1/ocr/bankcard/cropped/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + "e954b425-6380-4946-83ae-9cc44f7d8331"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpPost(url, dataOrigin.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize the cropped bankcard image
     *
     * @param imagePath The cropped bankcard image path
     * @param appKey    Application key.
     * @param charSet   The whitelist sent with the request
     * @return bankcard text recognized
     */
    public static String recognizeCroppedBankCardFile(String imagePath,
                                                      String appKey, String charSet) {
        if (imagePath == null || appKey == null || charSet == null) {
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
            if (bitmap == null) {
                return AppSignature.buildImageErrorResponse();
            }

            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("lang", "");
            dataOrigin.put("color", "");
            dataOrigin.put("image", data);

            String url = "http://api.gardanex.com/rt/ws/v1/ocr/bankcard/cropped/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + "e954b425-6380-4946-83ae-9cc44f7d8331"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpPost(url, dataOrigin.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize the cropped bankcard image over https
     *
     * @param bitmap  The bankcard image data with android bitmap object.
     * @param appKey  Application key.
     * @param charSet The whitelist sent with the request
     * @return bankcard text recognized
     */
    public static String recognizeCroppedBankCardBitmapHttps(
            Bitmap bitmap, String appKey, String charSet) {
        if (bitmap == null || appKey == null || charSet == null) {
            return AppSignature.buildErrorResponse();
        }

        String result = null;

        try {
            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("image", data);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/bankcard/cropped/recg?"
                    + "key="
                    + appKey
                    + "&code="
                    + "e954b425-6380-4946-83ae-9cc44f7d8331"
                    + "&whitelist="
                    + charSet;

            result = HttpUtils.httpsPost(url, dataOrigin.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Recognize the cropped bankcard image over https
     *
     * @param imagePath The cropped bankcard image path
     * @param appKey    Application key.
     * @param charSet   The whitelist sent with the request
     * @return bankcard text recognized
     */
    public static String recognizeCroppedBankCardFileHttps(String imagePath,
                                                           String appKey, String charSet) {
        if (imagePath == null || appKey == null || charSet == null) {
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
            if (bitmap == null) {
                return AppSignature.buildImageErrorResponse();
            }

            String data = BitmapUtils.encodeBitmapData(bitmap);

            JSONObject dataOrigin = new JSONObject();
            dataOrigin.put("uid", CloudOcrClient.clientId);
            dataOrigin.put("image", data);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/bankcard/cropped/recg?"
                    + "key="
                    + appKey
                    + "&code=e954b425-6380-4946-83ae-9cc44f7d8331"
                    + "&whitelist=" + charSet;

            result = HttpUtils.httpsPost(url, dataOrigin.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
