/*
 * Sends table images to a remote recognition service and returns its JSON reply as a string, with
 * the caller choosing the result format. The public methods check their arguments, encode a Bitmap
 * or a downscaled decode of a file with BitmapUtils, and pass the data to postTableRequest or
 * postTableRequestHttps. Those posters pick the endpoint path from the format and call
 * getFormatCode for the matching code parameter, so the two choices must stay in step. Null
 * arguments give the AppSignature error response, an image that cannot be encoded gives a JSON
 * error with the image-data code and message, and a JSONException gives null.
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
 * <p> 表格识别
 *     根据图片文件或位图进行表格识别。
 */

public final class TableOcr {

	
	/**
	 * Maps a format name to the code query value: text, json and superjson each select their own
	 * code, and null, empty or any other value falls back to the text code. For example, superjson
	 * gives the enhanced-json code, while xml gives the text code.
	 */
	private static String getFormatCode(String format) {
		String code = "YOUR_TABLE_TEXT_CODE";
		if (format != null && !(format.equals("")))
		{
			if(format.equals("text"))
			{
				code = "YOUR_TABLE_TEXT_CODE";
			}
			else if (format.equals("json"))
			{
				code = "YOUR_TABLE_JSON_CODE";
			}
			else if (format.equals("superjson"))
			{
				code = "YOUR_TABLE_ENHANCEDJSON_CODE";
			}
		}

		return code;
	}
	
    /**
     * <p>使用bitmap进行表格识别
     * @param format 识别结果返回的格式,json:JSON格式, text:格式化为文本, superjson:增强型JSON格式
     * @param bitmap 待识别图片位图
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
	public static String recognizeBitmap(String format,final Bitmap bitmap,
	        String key,String whitelist){
		String strResult = null; 
		try{
			// format must be non-null, but its value is not checked here; an unrecognised format
			// still sends a request, which goes to the text endpoint.
			if(format!=null && bitmap!=null && key!=null && whitelist!= null){
				String data = BitmapUtils.encodeBitmapData(bitmap);
				// A null encoding means the image could not be used, so an error object with the
				// image-data code and message is returned and nothing is posted.
				if (data != null) {
					 strResult = postTableRequest(format,data,key,whitelist);
				} else{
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
	     
		}
	    catch (JSONException e){
	    	// A JSONException is logged and the caller gets null rather than a JSON error string.
	    	e.printStackTrace();
	    	return null;
	    }
	    
	    return strResult;
		
	}

    /**
     * <p>使用图片路径进行表格识别
     * @param format 识别结果返回的格式,json:JSON格式, text:格式化为文本, superjson:增强型JSON格式
     * @param path 待识别图片文件路径
     * @param key 接口密钥
     * @param whitelist 白名单参数
     * @return 识别结果的JSON字符串，包含识别结果和对应的状态码
     */
	public static String recognizeFile(String format, String path, 
	        String key,String whitelist) {
	    String strResult = null;
		try
		{
			if (format != null && path!= null && key!=null && whitelist!=null)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode supplies the width and height that calculateInSampleSize
                // compares with the 960 by 640 target.
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;
                // This can be null for a file that cannot be decoded; it is passed to the encoder
                // as is, and only a null encoding leads to the image-data error.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				String data = BitmapUtils.encodeBitmapData(bitmap);
				if (data != null){
					strResult = postTableRequest(format,data,key,whitelist);
				} else{
					JSONObject resultJson = new JSONObject();
			        resultJson.put("code",
			        		ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
			        resultJson.put("result",
			        		ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
			        strResult = resultJson.toString();
				}  
			}else{
			        strResult = AppSignature.buildErrorResponse();
		        } 

		} 
		catch (JSONException e){
			e.printStackTrace();
			return null;
		}
	    return strResult;
		
	}
	
	/**
	 * HTTPS counterpart of recognizeBitmap, with the same argument checks and error object,
	 * posting through postTableRequestHttps.
	 */
	public static String recognizeBitmapHttps(String format,final Bitmap bitmap,
	        String key,String whitelist){
	    String strResult = null; 
	    try{
	        if(format!=null && bitmap!=null && key!=null && whitelist!= null){
	            String data = BitmapUtils.encodeBitmapData(bitmap);
	            if (data != null) {
	                 strResult = postTableRequestHttps(format,data,key,whitelist);
	            } else{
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
	     
	    }
	    catch (JSONException e){
	        e.printStackTrace();
	        return null;
	    }
	    
	    return strResult;
	}
	
	/**
	 * HTTPS counterpart of recognizeFile, with the same 960 by 640 downscaled decode, posting
	 * through postTableRequestHttps.
	 */
	public static String recognizeFileHttps(String format, String path, 
	        String key,String whitelist) {
	    String strResult = null;
	    try
        {
            if (format != null && path!= null && key!=null && whitelist!=null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options,960,640);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                String data = BitmapUtils.encodeBitmapData(bitmap);
                if (data != null){
                    strResult = postTableRequestHttps(format,data,key,whitelist);
                } else{
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code",
                            ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    resultJson.put("result",
                            ErrorCode.IMAGE_DATA_IS_ERROE.getMessage());
                    strResult = resultJson.toString();
                }  
            }
            else{
                    strResult = AppSignature.buildErrorResponse();
                } 
        } 
        catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return strResult;
	}
	
    /**
     * Builds a body of the client id, empty lang and color fields and the image, then chooses the
     * endpoint path from the format.
     */
    private static String postTableRequest(String format, String data, 
            String key,String whitelist) throws JSONException {
        
        JSONObject json = new JSONObject();
        json.put("uid", CloudOcrClient.clientId);
        json.put("lang", "");
        json.put("color", "");
        json.put("image", data);

        // The text endpoint is the default, so a null, empty or unrecognised format goes to the
        // text path, which matches the fallback in getFormatCode.
        String url = "http://api.cloudocr.example/rt/ws/v1/ocr/table/text/recg";
        
        if (format != null && !(format.equals("")))
        {
        	if(format.equals("text"))
			{
				url = "http://api.cloudocr.example/rt/ws/v1/ocr/table/text/recg";
			}
			else if (format.equals("json"))
			{
				url = "http://api.cloudocr.example/rt/ws/v1/ocr/table/json/recg";
			}
        	else if (format.equals("superjson"))
        	{
        		url = "http://api.cloudocr.example/rt/ws/v1/ocr/table/enhancedjson/recg";
        	}
        }
        
        // The query string joins the key, the code that getFormatCode gives for the same format,
        // and the whitelist; for json, both the path and the code are the json ones.
        url = url + "?" + "key=" + key + "&code=" + getFormatCode(format) 
                                   + "&whitelist="+ whitelist;

        return HttpUtils.httpPost(url, json.toString());
    }
    
    /**
     * Re-checks every argument and returns the AppSignature error response on any null; otherwise
     * it follows the same path and code selection as postTableRequest but posts with httpsPost.
     */
    private static String postTableRequestHttps(String format, String data, 
            String key,String whitelist) throws JSONException {
    	
    	if(format!=null && data!=null && key!=null && whitelist!= null){
            JSONObject json = new JSONObject();
            json.put("uid", CloudOcrClient.clientId);
            json.put("lang", "");
            json.put("color", "");
            json.put("image", data);
            
            String url = "https://api.cloudocr.example/rt/ws/v1/ocr/table/text/recg";
            
            if (format != null && !(format.equals("")))
            {
            	if(format.equals("text"))
    			{
    				url = "https://api.cloudocr.example/rt/ws/v1/ocr/table/text/recg";
    			}
    			else if (format.equals("json"))
    			{
    				url = "https://api.cloudocr.example/rt/ws/v1/ocr/table/json/recg";
    			}
            	else if (format.equals("superjson"))
            	{
            		url = "https://api.cloudocr.example/rt/ws/v1/ocr/table/enhancedjson/recg";
            	}
            }
            
            url = url+"?"+ "key=" + key + "&code=" + getFormatCode(format)
                                   + "&whitelist="+ whitelist;

            return HttpUtils.httpsPost(url, json.toString());    
    	}
    	else{
    		return AppSignature.buildErrorResponse();
    	}
    }
}
