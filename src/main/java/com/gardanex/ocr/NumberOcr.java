/*
 * Sends an image to a remote number-recognition service and returns the service's reply as a JSON
 * string. Each public method takes either a Bitmap or a file path, checks that its inputs are
 * non-null, turns the image into a string with BitmapUtils, and hands that string to one of two
 * private posters that differ in using HTTP or HTTPS. Files are decoded at a reduced size: one
 * pass reads only the bounds, the sample size is chosen for a 960 by 640 target, and a second pass
 * decodes the pixels. Missing arguments yield the AppSignature error response, an image that
 * cannot be encoded yields a JSON object with the image-data error code and message, and a
 * JSONException yields null.
 */
package com.gardanex.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.CloudOcrClient;
import com.gardanex.ErrorCode;
import com.gardanex.util.AppSignature;
import com.gardanex.util.BitmapUtils;
import com.gardanex.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>数字识别
 *    根据图片文件或位图进行数字识别。
 */

public final class NumberOcr {
	
    /**
     * <p>使用bitmap进行数字识别
     * @param bitmap 待识别图片的位图
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
	public static String recognizeBitmap(final Bitmap bitmap,String key,String whitelist) {
	    String strResult = null;
		try {
	        // All three arguments must be non-null; any null skips encoding and the network call
	        // and returns the AppSignature error response.
	        if(bitmap!=null && key!=null && whitelist!= null) {
	            String data = BitmapUtils.encodeBitmapData(bitmap);
	            // A null encoding means the image could not be turned into request data, so an
	            // error object is built locally and no request is sent.
	            if (data != null) {
	                strResult = postNumberRequest(data,key,whitelist);
	            } else {
	                // The error object uses the code and result keys that the doc comment gives
	                // for the returned JSON, so callers can read it the same way as a service
	                // reply.
	                JSONObject resultJson = new JSONObject();
	                resultJson.put("code",
	                        ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
	                resultJson.put("result",
	                        ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
	                strResult = resultJson.toString();
	            }
	        }
	        else
	        {
	        	strResult = AppSignature.buildErrorResponse();
	        }
		} catch (JSONException e) {
			// A JSONException from building the request or the error object is logged and reported
			// as null, unlike the other failure paths, which return a JSON string.
			e.printStackTrace();
			return null;
		}
        return strResult;
	}

    /**
     * <p>使用图片路径进行数字识别
     * @param path 待识别图片文件全路径
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
	public static String recognizeFile(String path,String key,String whitelist) {
	    String strResult = null;
		try {
		    if(path!= null && key!=null && whitelist!=null) {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // With inJustDecodeBounds set, decodeFile fills in outWidth and outHeight without
	            // allocating pixels, and calculateInSampleSize needs those values to pick a scale.
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeFile(path, options);
	            // The sample size is computed from the real dimensions against a 960 by 640
	            // request; Android treats it as a downscale factor, so a value of 2 decodes half
	            // the width and half the height.
	            options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
	            // Must be cleared before the second decode, or that decode would again return no
	            // bitmap.
	            options.inJustDecodeBounds = false;
	            // This can be null if the file cannot be decoded; the bitmap goes to
	            // encodeBitmapData as is, and only a null result from the encoder selects the
	            // image-data error below.
	            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
	            String data = BitmapUtils.encodeBitmapData(bitmap);
	            if (data != null) {
	                strResult = postNumberRequest(data,key,whitelist);
	            } else {
	                JSONObject resultJson = new JSONObject();
	                resultJson.put("code",
	                        ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
	                resultJson.put("result",
	                        ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
	                strResult = resultJson.toString();
	            }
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
     * Same flow as recognizeBitmap, but the request is posted through postNumberRequestHttps.
     */
    public static String recognizeBitmapHttps(final Bitmap bitmap,String key,String whitelist) {
        String strResult = null;
        try {
            if(bitmap!=null && key!=null && whitelist!= null) {
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null) {
                    strResult = postNumberRequestHttps(data,key,whitelist);
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    resultJson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    strResult = resultJson.toString();
                }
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
     * Same flow as recognizeFile, including the 960 by 640 downscaled decode, but the request goes
     * over HTTPS.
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
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null) {
                    strResult = postNumberRequestHttps(data,key,whitelist);
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    resultJson.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    strResult = resultJson.toString();
                }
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
	 * Builds the JSON body from the client id in CloudOcrClient, a color value of original and the
	 * encoded image, then posts it to the HTTP endpoint with the key, a fixed code value and the
	 * whitelist in the query string.
	 */
	private static String postNumberRequest(String data,String key,String whitelist) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", CloudOcrClient.clientId);
        json.put("color", "original");
        json.put("image", data);
        
	    String url = "http://api.cloudocr.example/rt/ws/v1/ocr/number/recg?"
	                    + "key="+key+"&code="+"YOUR_NUMBER_CODE"+"&whitelist="+whitelist;

        return  HttpUtils.httpPost(url, json.toString());
	}
    
    /**
     * Repeats the null check its callers already made, so a direct call with a null argument
     * returns the AppSignature error response without posting; otherwise it builds the same body
     * as postNumberRequest and sends it with httpsPost.
     */
    private static String postNumberRequestHttps(String data,String key,String whitelist) throws JSONException {
        if(data!=null && key!=null && whitelist != null ) {
            JSONObject json = new JSONObject();
            json.put("uid", CloudOcrClient.clientId);
            json.put("color", "original");
            json.put("image", data);
        
            String url = "https://api.cloudocr.example/rt/ws/v1/ocr/number/recg?" 
                        + "key="+key+"&code="+"YOUR_NUMBER_CODE"+"&whitelist="+whitelist;

            return HttpUtils.httpsPost(url, json.toString());
        }
        else
            return AppSignature.buildErrorResponse();
        
    }
}
