/*
 * Sends face images to a cloud face service for four kinds of request: one-to-one comparison, face
 * against ID card, keypoint detection and age estimation. Each public method returns the service's
 * response string. It builds a URL from a fixed endpoint prefix, the caller's key, a per-service
 * code suffix and the whitelist. A null input gets AppSignature.buildErrorResponse instead;
 * otherwise the images are Base64-encoded into a JSON body and posted. Bitmap variants encode
 * through BitmapUtils, while file variants read bytes through FileUtils and add a uid. Only the
 * age and keypoint file variants first run validatePicture, and the Secure variants use the https
 * prefixes.
 */
package com.gardanex.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.gardanex.CloudOcrClient;
import com.gardanex.ErrorCode;
import com.gardanex.util.AppSignature;
import com.gardanex.util.BitmapUtils;
import com.gardanex.util.FileUtils;
import com.gardanex.util.HttpUtils;
import com.gardanex.util.ObjectUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Face API client for the cloud face recognition endpoints.
 */
public final class FaceApi {

    /**
     * Plain http prefix for one-to-one comparison. It ends at key=, so the caller's key is
     * appended directly, followed by FACE_RECOGNITION_CODE and then the whitelist.
     */
    private static final String FACE_RECOGNITION_URL = "http://api.facecloud.example/rt/ws/v1/face/121/recg?key=";
    /**
     * Closes the key, adds the fixed code parameter and opens whitelist=, so the caller's
     * whitelist text must follow it at once. The http and https comparison prefixes share this one
     * suffix.
     */
    private static final String FACE_RECOGNITION_CODE = "&code=YOUR_FACE_COMPARE_CODE&whitelist=";
    /**
     * https twin of the comparison prefix, used by compareFacesFromBitmapsSecure and
     * compareFacesFromFilesSecure.
     */
    private static final String FACE_RECOGNITION_URL_DATA_SECURE = "https://api.facecloud.example/rt/ws/v1/face/121/recg?key=";
    /**
     * Keypoint prefix, paired with FACE_POINT_RECOGNITION_CODE by detectKeypointsFromBitmap and
     * detectKeypointsFromFile.
     */
    private static final String FACE_POINT_RECOGNITION_URL = "http://api.facecloud.example/rt/ws/v1/face/kpl/recg?key=";
    private static final String FACE_POINT_RECOGNITION_CODE = "&code=YOUR_FACE_KEYPOINT_CODE&whitelist=";
    private static final String FACE_POINT_RECOGNITION_URL_DATA_SECURE = "https://api.facecloud.example/rt/ws/v1/face/kpl/recg?key=";
    /**
     * Age prefix, paired with FACE_AGE_RECOGNITION_CODE by estimateAgeFromBitmap and
     * estimateAgeFromFile.
     */
    private static final String FACE_AGE_RECOGNITION_URL = "http://api.facecloud.example/rt/ws/v1/face/age/recg?key=";
    private static final String FACE_AGE_RECOGNITION_CODE = "&code=YOUR_FACE_AGE_CODE&whitelist=";
    private static final String FACE_AGE_RECOGNITION_URL_DATA_SECURE = "https://api.facecloud.example/rt/ws/v1/face/age/recg?key=";
    /**
     * Face-id prefix, paired with FACE_ID_RECOGNITION_CODE by recognizeFaceIdFromBitmaps and
     * recognizeFaceIdFromFiles.
     */
    private static final String FACE_ID_RECOGNITION_URL = "http://api.facecloud.example/rt/ws/v1/face/faceid/recg?key=";
    private static final String FACE_ID_RECOGNITION_CODE = "&code=YOUR_FACE_ID_CODE&whitelist=";
    private static final String FACE_ID_RECOGNITION_URL_DATA_SECURE = "https://api.facecloud.example/rt/ws/v1/face/faceid/recg?key=";

    /**
     * Posts a face bitmap and an ID-card bitmap to the http face-id endpoint and returns the
     * response. Both bitmaps go through BitmapUtils.encodeBitmapData. If either comes back null,
     * the IMAGE_DATA_IS_ERROE JSON is returned and no request is made.
     */
    public static String recognizeFaceIdFromBitmaps(Bitmap param, Bitmap bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        // The URL is built before the null check. A null key or whitelist turns into the text null
        // here, but that URL is then never used, because the else branch returns the signature
        // error instead.
        String url = FACE_ID_RECOGNITION_URL;
        url += key;
        url += FACE_ID_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            // All four arguments must be non-null. Any null skips encoding and the network call
            // and yields AppSignature.buildErrorResponse.
            if (param != null && bCardPic != null&& key != null && uWhiteList != null ) {
                String faceParam = BitmapUtils.encodeBitmapData(param);
                String idCardParam = BitmapUtils.encodeBitmapData(bCardPic);
                if(faceParam == null|| idCardParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                // param becomes faceImage and bCardPic becomes idcardImage. Swapping the arguments
                // swaps what the service treats as the card.
                object.put("idcardImage", idCardParam);
                object.put("faceImage", faceParam);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            } else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // An exception from encoding or posting is printed and swallowed, leaving erroMsg null.
        // Callers therefore get null for a failure that carries no reason.
        return erroMsg;
    }

    /**
     * Sends one bitmap to the http age endpoint under the single key data. The body has no uid,
     * and validatePicture is never applied, so no size or resolution limits are checked locally.
     */
    public static String estimateAgeFromBitmap(Bitmap param, String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_AGE_RECOGNITION_URL;
        url += key;
        url += FACE_AGE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && key != null && uWhiteList != null) {
                String faceParam = BitmapUtils.encodeBitmapData(param);
                if(faceParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("data", faceParam);

                erroMsg = HttpUtils.httpPost(url, object.toString());
            }else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }

    /**
     * @param image 图片文件路径
     * @return 错误信息，图片符合要求时为 null
     * @throws JSONException
     */
    private static String validatePicture(String image) throws JSONException {
        // File.length gives 0 for a missing or unreadable path. Such a path fails the lower bound
        // below and is reported as a size error, not an exception.
        File file = new File(image);
        long length = file.length();
        int sizelimit = 1258292;
        // The accepted byte range is 51200 (50 * 1024) to 1258292, both inclusive. A 40000-byte
        // file returns IMAGE_DATA_SIZE_IS_ERROE, while a 300000-byte file goes on to decoding.
        if (length > sizelimit  || length < 50 * 1024) {
            Log.e("facecloud", "picture size required 50K ~ 1.2M" );
            JSONObject json = new JSONObject();
            json.put("code", ErrorCode.IMAGE_DATA_SIZE_IS_ERROE.getCode());
            json.put("result", ErrorCode.IMAGE_DATA_SIZE_IS_ERROE.getResult());
            return json.toString();
        }

        // The full decode is done only to read the dimensions. A file BitmapFactory cannot decode
        // returns IMAGE_DATA_IS_ERROE.
        Bitmap bitmap = BitmapFactory.decodeFile(image);
        if (bitmap == null) {
            JSONObject json = new JSONObject();
            json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
            json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
            return json.toString();
        }
        // Only the pixel count is kept, so it is read from the live bitmap before the bitmap is
        // recycled.
        int imageAreaSize = bitmap.getWidth() * bitmap.getHeight();

        // Recycling releases the full-size decode at once, since nothing after this point needs
        // the pixels.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        int sizeArealimit = 3916490;
        // The area must lie between 61490 and 3916490 pixels inclusive. A 640 by 480 image gives
        // 307200 and passes; a 200 by 200 image gives 40000 and returns IMAGE_SIZE_IS_ERROE.
        if (imageAreaSize > sizeArealimit || imageAreaSize < 61490) {
            Log.e("facecloud", "picture resolution is unexpected");
            JSONObject json = new JSONObject();
            json.put("code", ErrorCode.IMAGE_SIZE_IS_ERROE.getCode());
            json.put("result", ErrorCode.IMAGE_SIZE_IS_ERROE.getResult());
            return json.toString();
        }
        // null means both checks passed. The file variants use exactly that value to decide
        // whether to send.
        return null;
    }

    /**
     * Validates the file with validatePicture, then sends its raw bytes, Base64-encoded, together
     * with the client uid to the http age endpoint.
     */
    public static String estimateAgeFromFile(String param, String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_AGE_RECOGNITION_URL;
        url += key;
        url += FACE_AGE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null 
					&& key != null
					&& uWhiteList != null 
					) {
            	// erroMsg doubles as the validation result. When the picture fails, this JSON
            	// string is what the method returns, and no request is made.
            	erroMsg = validatePicture(param);
            	// Sending goes ahead only when ObjectUtils.isAllEmpty accepts the validation
            	// result, which validatePicture leaves null on success.
            	if(ObjectUtils.isAllEmpty(erroMsg)){
            		 byte[] byteSrc = FileUtils.readFileBytes(param);
            		 // The file bytes are encoded exactly as read, not re-compressed. The upload
            		 // is therefore the same data whose byte size was just checked.
            		 String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
            		 if(faceParam == null) {
            		 JSONObject json = new JSONObject();
            		 json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
            		 json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
            		 return json.toString();
            		 }
            		 JSONObject object = new JSONObject();
            		 // uid is read from the static CloudOcrClient.clientId at the moment of the
            		 // call, and whatever value it holds then is sent.
            		 object.put("uid", CloudOcrClient.clientId);
            		 object.put("data", faceParam);
            		 erroMsg = HttpUtils.httpPost(url, object.toString());         	
            	}
			}else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the file throws after a passing check, erroMsg still holds validatePicture's
        // null, so null is returned.
        return erroMsg;
    }

    /**
     * File form of the face-id request. Neither file goes through validatePicture, so size and
     * resolution are left to the service. The body carries uid beside the two images.
     */
    public static String recognizeFaceIdFromFiles(String param,String bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_ID_RECOGNITION_URL;
        url += key;
        url += FACE_ID_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null && key != null && uWhiteList != null) {
                // The face file is read before the card file. An exception from either read lands
                // in the catch, and the method returns null.
                byte[] byteSrc = FileUtils.readFileBytes(param);
                byte[] byteBack = FileUtils.readFileBytes(bCardPic);
                String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
                String idCardParam = Base64.encodeToString(byteBack, Base64.DEFAULT);
                if(faceParam == null|| idCardParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("uid", CloudOcrClient.clientId);
                object.put("idcardImage", idCardParam);
                object.put("faceImage", faceParam);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            }else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对两张人脸照片
     * @param param 模板照片
     * @param bCardPic 目标照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String compareFacesFromBitmaps(Bitmap param, Bitmap bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_RECOGNITION_URL;
        url += key;
        url += FACE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null&& key != null && uWhiteList != null ) {
                // secondFacePath and firstFacePath hold encoded image text, not paths. The target
                // bitmap is encoded first, but each result goes to its own key, so the order does
                // not change the body.
                String secondFacePath = BitmapUtils.encodeBitmapData(bCardPic);
                String firstFacePath = BitmapUtils.encodeBitmapData(param);
                if(firstFacePath == null|| secondFacePath == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                // param is sent as templateImage and bCardPic as targetImage. These match the
                // template and target roles in the Javadoc above.
                object.put("templateImage", firstFacePath);
                object.put("targetImage", secondFacePath);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            } else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 识别照片的五官位置
     * @param param 人脸照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String detectKeypointsFromBitmap(Bitmap param,String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_POINT_RECOGNITION_URL;
        url += key;
        url += FACE_POINT_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            // Only the bitmap, key and whitelist are required. The bitmap is sent without
            // validatePicture's size and resolution limits.
            if (param != null && key != null && uWhiteList != null ) {
                String faceParam = BitmapUtils.encodeBitmapData(param);
                if(faceParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                // The keypoint body uses the same single data key as the age request, so only the
                // URL tells the two services apart.
                object.put("data", faceParam);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            }  else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 识别照片文件的五官位置
     * @param param 照片文件路径
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String detectKeypointsFromFile(String param,String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_POINT_RECOGNITION_URL;
        url += key;
        url += FACE_POINT_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null
					&& key != null
					&& uWhiteList != null 
            		) {
            	// Uses the same gate as estimateAgeFromFile. A failing validation JSON is returned
            	// as it is; a passing one lets the file be read and sent with uid.
            	erroMsg = validatePicture(param);
            	if(ObjectUtils.isAllEmpty(erroMsg)){
            		byte[] byteSrc = FileUtils.readFileBytes(param);
            		String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
            		if(faceParam == null) {
            			JSONObject json = new JSONObject();
            			json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
            			json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
            			return json.toString();
            		}
            		JSONObject object = new JSONObject();
            		object.put("uid", CloudOcrClient.clientId);
            		object.put("data", faceParam);
            		// Posted over plain http to the keypoint endpoint. The response string
            		// replaces the validation result in erroMsg.
            		erroMsg = HttpUtils.httpPost(url, object.toString());
            	}		
			}else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对两张人脸照片文件
     * @param param 模板照片文件路径
     * @param bCardPic 目标照片文件路径
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String compareFacesFromFiles(String param, String bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        String url = FACE_RECOGNITION_URL;
        url += key;
        url += FACE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null && key != null && uWhiteList != null ) {
                // Both files are read in full before either is encoded, and neither passes through
                // validatePicture.
                byte[] byteSrc = FileUtils.readFileBytes(param);
                byte[] byteBack = FileUtils.readFileBytes(bCardPic);
                String secondFacePath = Base64.encodeToString(byteBack, Base64.DEFAULT);
                String firstFacePath = Base64.encodeToString(byteSrc, Base64.DEFAULT);
                if(firstFacePath == null|| secondFacePath == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                // The body has three keys: uid, templateImage from param and targetImage from
                // bCardPic.
                object.put("uid", CloudOcrClient.clientId);
                object.put("templateImage", firstFacePath);
                object.put("targetImage", secondFacePath);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            }else  { erroMsg = AppSignature.buildErrorResponse();}
            

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对人脸照片与身份证照片
     * @param param 人脸照片
     * @param bCardPic 身份证照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String recognizeFaceIdFromBitmapsSecure(Bitmap param, Bitmap bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        // Differs from recognizeFaceIdFromBitmaps only in the https prefix and the
        // HttpUtils.httpsPost call. The code suffix and the body keys are shared.
        String url = FACE_ID_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_ID_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null&& key != null && uWhiteList != null) {
                String faceParam  = BitmapUtils.encodeBitmapData(param);
                String idCardParam = BitmapUtils.encodeBitmapData(bCardPic);
                if(faceParam == null|| idCardParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("idcardImage", idCardParam);
                object.put("faceImage", faceParam);
                // httpsPost receives the https URL and the same two-key body that the http variant
                // builds.
                erroMsg = HttpUtils.httpsPost(url, object.toString());
            }  else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 估算照片中人脸的年龄
     * @param param 人脸照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String estimateAgeFromBitmapSecure(Bitmap param, String key, String uWhiteList) {
        String erroMsg = null;
        // https form of estimateAgeFromBitmap. It sends the single data key with no uid and no
        // local validation.
        String url = FACE_AGE_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_AGE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && key != null && uWhiteList != null) {
                String faceParam = BitmapUtils.encodeBitmapData(param);
                if(faceParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("data", faceParam);

                erroMsg = HttpUtils.httpsPost(url, object.toString());
            } else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 估算年龄从文件
     * @param param 照片文件路径
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String estimateAgeFromFileSecure(String param, String key, String uWhiteList) {
        String erroMsg = null;
        // https form of estimateAgeFromFile. It keeps the same validation gate and uid, and the
        // upload goes through httpsPost.
        String url = FACE_AGE_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_AGE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null 
            		&& key != null
            		&& uWhiteList != null 
					) {
            	// A failed check returns its JSON at once. Because of this, an oversized or tiny
            	// file never reaches the network in this variant either.
            	erroMsg = validatePicture(param);
            	if(ObjectUtils.isAllEmpty(erroMsg)){
            		byte[] byteSrc = FileUtils.readFileBytes(param);
            		String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
            		if(faceParam == null) {
            			JSONObject json = new JSONObject();
            			json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
            			json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
            			return json.toString();
            		}
            		JSONObject object = new JSONObject();
            		object.put("uid", CloudOcrClient.clientId);
            		object.put("data", faceParam);

            		erroMsg = HttpUtils.httpsPost(url, object.toString());
            	}
			}else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对人脸照片文件与身份证照片文件
     */
    public static String recognizeFaceIdFromFilesSecure(String param,String bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        // Builds the https face-id URL. The body matches recognizeFaceIdFromFiles, and the request
        // is handed to HttpUtils.httpPost with that URL.
        String url = FACE_ID_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_ID_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null&& key != null && uWhiteList != null) {
                byte[] byteSrc = FileUtils.readFileBytes(param);
                byte[] byteBack = FileUtils.readFileBytes(bCardPic);
                String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
                String idCardParam = Base64.encodeToString(byteBack, Base64.DEFAULT);
                if(faceParam == null|| idCardParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                // uid, idcardImage from bCardPic and faceImage from param make up the body, the
                // same as in the http file variant.
                object.put("uid", CloudOcrClient.clientId);
                object.put("idcardImage", idCardParam);
                object.put("faceImage", faceParam);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            }  else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对人脸照片
     * @param param 模板照片
     * @param bCardPic 目标照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String compareFacesFromBitmapsSecure(Bitmap param, Bitmap bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        // https comparison with Bitmap input. param stays the template and bCardPic the target,
        // and the request is posted through httpsPost.
        String url = FACE_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && bCardPic != null&& key != null && uWhiteList != null ) {
                // As in the http twin, a null from either encoding returns IMAGE_DATA_IS_ERROE
                // before any request is built.
                String secondFacePath = BitmapUtils.encodeBitmapData(bCardPic);
                String firstFacePath = BitmapUtils.encodeBitmapData(param);
                if(firstFacePath == null|| secondFacePath == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("templateImage", firstFacePath);
                object.put("targetImage", secondFacePath);
                erroMsg = HttpUtils.httpsPost(url, object.toString());
            } else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 识别照片的五官位置
     * @param param 人脸照片
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String detectKeypointsFromBitmapSecure(Bitmap param, String key, String uWhiteList) {
        String erroMsg = null;
        // https form of detectKeypointsFromBitmap. It sends the single data key with no uid,
        // through httpsPost.
        String url = FACE_POINT_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_POINT_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null && key != null && uWhiteList != null ) {
                String faceParam = BitmapUtils.encodeBitmapData(param);
                if(faceParam == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("data", faceParam);
                erroMsg = HttpUtils.httpsPost(url, object.toString());
            }  else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 识别照片文件的五官位置
     * @param param 照片文件路径
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String detectKeypointsFromFileSecure(String param,String key, String uWhiteList) {
        String erroMsg = null;
        // https form of detectKeypointsFromFile. It runs the same validatePicture gate and
        // includes uid.
        String url = FACE_POINT_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_POINT_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null
            		&& key != null
            		&& uWhiteList != null 
            		) {
            	erroMsg = validatePicture(param);
            	if(ObjectUtils.isAllEmpty(erroMsg)){
            		byte[] byteSrc = FileUtils.readFileBytes(param);
            		String faceParam = Base64.encodeToString(byteSrc,Base64.DEFAULT);
            		if(faceParam == null) {
            			JSONObject json = new JSONObject();
            			json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
            			json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
            			return json.toString();
            		}
            		JSONObject object = new JSONObject();
            		object.put("uid", CloudOcrClient.clientId);
            		object.put("data", faceParam);
            		// The response from httpsPost replaces the null validation result, so a
            		// successful send never returns null.
            		erroMsg = HttpUtils.httpsPost(url, object.toString());
            	}
			}else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return erroMsg;
    }
    
    /**
     * 比对人脸照片文件
     * @param param 模板照片文件路径
     * @param bCardPic 目标照片文件路径
     * @param key 接口 key
     * @param uWhiteList 白名单
     * @return 识别结果
     */
    public static String compareFacesFromFilesSecure(String param, String bCardPic, String key, String uWhiteList) {
        String erroMsg = null;
        // https comparison of two files, with uid. Like its http twin it skips validatePicture,
        // and the request goes through HttpUtils.httpPost with the https URL.
        String url = FACE_RECOGNITION_URL_DATA_SECURE;
        url += key;
        url += FACE_RECOGNITION_CODE;
        url += uWhiteList;
        try {
            if (param != null&& bCardPic != null&& key != null && uWhiteList != null) {
                byte[] byteSrc = FileUtils.readFileBytes(param);
                byte[] byteBack = FileUtils.readFileBytes(bCardPic);
                String secondFacePath = Base64.encodeToString(byteBack, Base64.DEFAULT);
                String firstFacePath = Base64.encodeToString(byteSrc, Base64.DEFAULT);
                if(firstFacePath == null|| secondFacePath == null) {
                    JSONObject json = new JSONObject();
                    json.put("code", ErrorCode.IMAGE_DATA_IS_ERROE.getCode());
                    json.put("result", ErrorCode.IMAGE_DATA_IS_ERROE.getResult());
                    return json.toString();
                }
                JSONObject object = new JSONObject();
                object.put("uid", CloudOcrClient.clientId);
                object.put("templateImage", firstFacePath);
                object.put("targetImage", secondFacePath);
                erroMsg = HttpUtils.httpPost(url, object.toString());
            } else  { erroMsg = AppSignature.buildErrorResponse();}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the service response, the signature error for null input, or null when an
        // exception was printed in the catch.
        return erroMsg;
    }
}
