/*
 * Sends images of text to a remote recognition service and returns its JSON reply as a string, for
 * a language the caller chooses. Public methods check their arguments, encode a Bitmap or a
 * downscaled decode of a file with BitmapUtils, and pass the result to postTextRequest or
 * postTextRequestHttps. Those posters send the language both as the lang body field and, through
 * getLanguageCode, as the code query value. Null arguments give the AppSignature error response,
 * an image that cannot be encoded gives a JSON error with the image-data code and message, and a
 * JSONException gives null.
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
 * <p>文字识别
 *     根据图片文件或图片位图、语言参数，进行文本识别。    
 */

public final class TextOcr {
	
	
	/**
	 * Maps a language name to the code query value: chns, chnt and en each select their own code,
	 * and null, empty or any other value falls back to the chns code. For example, en gives the
	 * English code, while fr gives the chns code.
	 */
	private static String getLanguageCode(String language) {
		String code = "YOUR_TEXT_CHNS_CODE";
		if (language != null && !(language.equals("")))
		{
			if(language.equals("chns"))
			{
				code = "YOUR_TEXT_CHNS_CODE";
			}
			else if (language.equals("chnt"))
			{
				code = "YOUR_TEXT_CHNT_CODE";
			}
			else if (language.equals("en"))
			{
				code = "YOUR_TEXT_EN_CODE";
			}
		}

		return code;
	}
	
    /**
     * <p>使用bitmap进行文字识别
     * @param language 识别文字的语言种类, 包括chns:简体中文, chnt:繁体中文,en:英语
     * @param bitmap 待识别图片位图
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
    public static String recognizeBitmap(String language, final Bitmap bitmap,
            String key,String whitelist) {
        String strResult = null;
        try {
            // language must be non-null, but it is not matched against the known names; an unknown
            // name is sent as given in lang while the code falls back to chns.
            if (language != null && bitmap!=null && key!=null && whitelist!= null) {
                String data = BitmapUtils.encodeBitmapData(bitmap);
                // A null encoding means the image could not be used, so an error object with the
                // image-data code and message is returned instead of posting.
                if (data != null) {
                     strResult = postTextRequest(language,data,key,whitelist);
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
            // A JSONException is logged and the caller gets null rather than a JSON error string.
            e.printStackTrace();
            return null;
        }
        return strResult;
    }
    
    /**
     * <p>根据图片文件进行文字识别
     * @param language 识别文字的语言种类, 包括chns:简体中文, chnt:繁体中文,en:英语
     * @param path 待识别图片文件路径
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
    public static String recognizeFile(String language, String path,
            String key,String whitelist) {
        String strResult = null;
        try { 
             if (language != null && path!= null && key!=null && whitelist!=null) {
                
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode fills in outWidth and outHeight without allocating
                // pixels, so the sample size can be chosen first.
                BitmapFactory.decodeFile(path, options);
                // The sample size scales the real dimensions toward 960 by 640; a value of 4 would
                // decode a quarter of the width and a quarter of the height.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;
                // This can be null for an unreadable file; the bitmap is handed to the encoder as
                // is, and only a null encoding selects the image-data error.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null) {
                    strResult = postTextRequest(language,data,key,whitelist);  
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
     * HTTPS counterpart of recognizeBitmap, with the same checks and error object, posting through
     * postTextRequestHttps.
     */
    public static String recognizeBitmapHttps(String language, final Bitmap bitmap,
            String key,String whitelist) {
        String strResult = null;
        try {
            if (language != null && bitmap!=null && key!=null && whitelist!= null) {
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null) {
                     strResult = postTextRequestHttps(language,data,key,whitelist);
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
     * HTTPS counterpart of recognizeFile, with the same 960 by 640 downscaled decode, posting
     * through postTextRequestHttps.
     */
    public static String recognizeFileHttps(String language, String path,
            String key,String whitelist) {
        String strResult = null;
        try { 
             if (language != null && path!= null && key!=null && whitelist!=null) {
                
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null) {
                    strResult = postTextRequestHttps(language,data,key,whitelist);  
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
     * The body carries the client id, the caller's language string unchanged, a color value of
     * original and the image, so for an unrecognised language the lang field and the code value
     * point to different languages.
     */
    private static String postTextRequest(String language, String data,
            String key,String whitelist) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", CloudOcrClient.clientId);
        json.put("lang", language);
        json.put("color", "original");
        json.put("image", data);
        // The code comes from getLanguageCode, so a language of chnt posts the traditional-Chinese
        // code next to the key and whitelist.
        String url = "http://api.cloudocr.example/rt/ws/v1/ocr/text/recg?key="+key+"&code="+getLanguageCode(language)+"&whitelist="+whitelist;

        return HttpUtils.httpPost(url, json.toString());
    }
    
    /**
     * Re-checks every argument and returns the AppSignature error response on any null; otherwise
     * it sends the same body and query as postTextRequest through httpsPost.
     */
    private static String postTextRequestHttps(String language, String data,
            String key,String whitelist) throws JSONException {
        String strResult = null;
        if(language!=null && data!=null && key!=null && whitelist!= null){
            JSONObject json = new JSONObject();
            json.put("uid", CloudOcrClient.clientId);
            json.put("lang", language);
            json.put("color", "original");
            json.put("image", data);
        
            String url = "https://api.cloudocr.example/rt/ws/v1/ocr/text/recg?key="+key+"&code="+getLanguageCode(language)+"&whitelist="+whitelist;
            
            strResult = HttpUtils.httpsPost(url, json.toString());
        }
        else{
            strResult = AppSignature.buildErrorResponse();
        }
        return strResult;
        
    }
}
