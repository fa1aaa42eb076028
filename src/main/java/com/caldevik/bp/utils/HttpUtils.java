/*
 * Sends the app's API requests through OkHttpUtils and passes each result on to a caller's
 * StringCallback. postArgsAndBody is the core path. It reads the token, session id and uuid from
 * App and sends them as headers. It encrypts query args into a p parameter and forwards success or
 * failure to the caller. The two cache methods run on a ThreadUtils worker and look up
 * CacheManager by key. On a hit they replay the stored text on the UI thread; on a miss they call
 * postArgsAndBody and store the reply. The upload methods build multipart posts, and upMultiImgs
 * chains single-image uploads one after another.
 */
package com.caldevik.bp.utils;

import android.text.TextUtils;
import android.util.Log;

import com.caldevik.bp.App;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.entity.SaveJson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HttpUtils {

    private static final String VERSION = "1.4";
    private static final String TAG = "MyHttpUtils";

    /**
     * The shared OkHttpUtils client, kept here only so cancelRequest can cancel requests by tag.
     */
    OkHttpUtils httpClient;

    /**
     * Creates a new object on every call rather than returning a shared one. Requests are tagged
     * with the issuing object, so cancelRequest only cancels requests sent through that same
     * instance.
     */
    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils() {
        httpClient = OkHttpUtils.getInstance();
    }

    /**
     * An empty subclass, so callers can write HttpUtils.StringCallback without importing the base
     * class.
     */
    public abstract static class StringCallback extends com.caldevik.bp.utils.StringCallback {

    }
    
    /**
     * The body is sent as the form parameter p without encryption.
     */
    public void postBody(String url, String body,StringCallback myStringCallback) {
        postArgsAndBody(url,null, body, myStringCallback);
    }

    /**
     * The args are encrypted and appended to the URL as p.
     */
    public void postArgs(String url, String args, StringCallback myStringCallback) {
        postArgsAndBody(url,args, null, myStringCallback);
    }

    /**
     * The cache key is url followed by args, so the same url with different args is cached
     * separately. Entries are never checked for age here. Every successful network reply is
     * stored, whatever its content.
     */
    public void postArgsForCache(final String url, final String args, final StringCallback myStringCallback) {
        final String key = url + args;
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                // The cache is read on the worker thread to keep storage access off the caller's
                // thread.
                final String json = CacheManager.getInstance().getString(key);
                // A missing or empty entry counts as a miss and triggers a network request.
                if (TextUtils.isEmpty(StringUtils.toString(json))) {
                    postArgsAndBody(url, args, null,new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (myStringCallback != null) {
                                myStringCallback.onError(call, e, id);
                            }
                        }

                        @Override
                        public void onResponse(final String response,int id) {
                            if (myStringCallback != null) {
                                myStringCallback.onResponse(response, id);
                            }
                            // The reply is stored on another worker after the caller's callback,
                            // so the caller sees the result first.
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager.getInstance().putString(key, response);
                                }
                            });
                        }
                    });

                } else {
                    if (myStringCallback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Id 0 is used because no OkHttp request produced this reply.
                                myStringCallback.onResponse(json, 0);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The cache key is the url alone, so the args are stored inside SaveJson and compared here. A
     * call with different args for the same url misses and overwrites the entry. A hit is returned
     * at once. If it is older than a day, it is also refreshed in the background.
     */
    public void postArgsForCacheOneDay(final String url, final String args, final StringCallback myStringCallback) {
        final String key = url;
        // One day in milliseconds, 86,400,000.
        final long TIME = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                final String json = CacheManager.getInstance().getString(key);
                final SaveJson saveJson = JsonUtils.fromJson(json, SaveJson.class);
                boolean isHaveCache;
                if (saveJson != null && !TextUtils.isEmpty(saveJson.json)) {
                    // Both-null args count as a match, but an empty string against a null does
                    // not.
                    if (args == null && saveJson.args == null) {
                        isHaveCache = true;
                    } else if (args != null && args.equals(saveJson.args)) {
                        isHaveCache = true;
                    } else {
                        isHaveCache = false;
                    }
                } else {
                    isHaveCache = false;
                }

                if (isHaveCache) {
                    if (myStringCallback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myStringCallback.onResponse(saveJson.json, 0);
                            }
                        });
                    }
                    // Example: saved at time t and read at t plus 25 hours, t + 86,400,000 is less
                    // than now, so a refresh runs. The caller only sees the new data on a later
                    // call.
                    if (saveJson.saveTime + TIME < System.currentTimeMillis()) {
                        // The callback is null because the caller has already received the cached
                        // copy and must not be called twice.
                        postArgsAndBodySaveCache(url, args, null, null);
                    }

                } else {
                    postArgsAndBodySaveCache(url, args, null, myStringCallback);
                }
            }
        });
    }


    /**
     * Forwards the reply to the caller, then caches it as a SaveJson under the url only when the
     * reply parses as a BaseMessage with err 0.
     */
    public void postArgsAndBodySaveCache(final String url,final String args,String body, final StringCallback myStringCallback) {
        final String key = url;
        this.postArgsAndBody(url, args, null,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (myStringCallback != null) {
                    myStringCallback.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                if (myStringCallback != null) {
                    myStringCallback.onResponse(response, id);
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                        // Unparsable or error replies are not stored, so the one-day cache only
                        // ever replays successful responses.
                        if (message != null && message.err == 0) {
                            SaveJson saveJson = new SaveJson();
                            saveJson.json = response;
                            saveJson.args = args;
                            saveJson.url = url;
                            // saveTime is the timestamp that postArgsForCacheOneDay compares
                            // against the one-day limit.
                            saveJson.saveTime = System.currentTimeMillis();
                            CacheManager.getInstance().putString(key,
                                    JsonUtils.toJson(saveJson));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the POST request. It adds the identity headers, puts encrypted args in the URL, adds
     * the body as form parameter p, then executes and relays both outcomes to myStringCallback. A
     * null callback is allowed.
     */
    public void postArgsAndBody(String url, String args, String body,final StringCallback myStringCallback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        final String token = App.getInstance().getTokenValue();
        final String BMSessionId = App.getInstance().getBMSessionId();
        final String uuid = App.getInstance().getUuid();
        logDebug(TAG, "token is " + token);
        logDebug(TAG, "BMSessionId is " + BMSessionId);
        logDebug(TAG, "uuid is " + uuid);
        // The device type is always sent as 3 and the version as the VERSION constant.
        postFormBuilder.addHeader("BMSessionId", BMSessionId).addHeader("uuid",uuid).
                addHeader("BMIPAddress", NetUtils.getWifiIp()).
                addHeader("BMDeviceType", "3")
                .addHeader("version", VERSION);

        // The Token header is only added when a token exists, so requests before login go out
        // without it.
        if (!TextUtils.isEmpty(token)) {
            postFormBuilder.addHeader("Token", token);
        }

        if (!TextUtils.isEmpty(args)) {
            logDebug(TAG, "args is " + args);
            try {
                // If encryption throws, args keeps its plain text and is still appended to the
                // URL.
                args = Crypto.encryptAsDotNet(args, "56985735");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = url + "?p=" + args;
            
        }
        
        if (!TextUtils.isEmpty(body)) {
            postFormBuilder.addParams("p", body);
            logDebug(TAG, "body is " + body);
        }
        
        // A copy of the URL before rewriting, made final so the inner callback can write it into
        // the error log.
        final String finalUrl = url;
        logDebug(TAG, finalUrl);
        try {
            // The URL passes through ServerSetting.rewrite before sending. Tagging with this lets
            // cancelRequest find the request. Any exception while building or executing is
            // reported through onError with a null Call and id 0.
            postFormBuilder.url(ServerSetting.rewrite(url)).tag(this).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (myStringCallback != null) {
                        myStringCallback.onError(call, e, id);
                    }
                    // Failed requests are written to the HTTP error log only in debug builds.
                    if (App.getInstance().isDebug()) {
                        saveErrorLog(token, BMSessionId, finalUrl, body, e);
                    }                    
                }

                @Override
                public void onResponse(String response, int id) {
                    if (myStringCallback != null) {
                        myStringCallback.onResponse(response, id);
                    }
                }
            });
        } catch (Exception e) {
            if (myStringCallback != null) {
                myStringCallback.onError(null,e,0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Appends one record on a worker thread: token, session id, url, body, the exception and a
     * timestamp, followed by a blank line.
     */
    private void saveErrorLog(final String token, final String BMSessionId, final String finalUrl, final String body, final Exception e) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String date = getStringDate();
                String content = "token:" + token + "\n" + "BMSessionId:" + BMSessionId + "\n" + "url:" + finalUrl
                        + "\n" + "body:" + body
                        + "\n" + e.toString() + "\n" + date + "\n\n";
                createNewFile(SystemUtils.getInstance().getHttpLogPath(), content);
            }
        });
    }

    /**
     * Writes Logcat output only when App reports a debug build; the same holds for logInfo.
     */
    void logDebug(String tag, String msg) {
        if (App.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    void logInfo(String tag, String msg) {
        if (App.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Creates the file if it is missing, then opens it in append mode so earlier records are kept.
     * Failures are printed, not thrown. The parent directory must already exist; getHttpLogPath
     * creates it.
     */
    public void createNewFile(String fileDirectoryAndName, String fileContent) {
        String fileName = fileDirectoryAndName;
        try {
            File myFile = new File(fileName);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(fileContent);
            writer.close();
        } catch (Exception ex) {
            System.out.println("无法创建新文件！");
            ex.printStackTrace();
        }
    }

    public void cancelRequest() {
        httpClient.cancelTag(this);
    }

    /**
     * A new formatter is made on each call, using the device's default time zone.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 下载文件
     * @param url 下载路径
     * @param myFileCallBack 回调
     */
    public void getDownFile(String url, FileCallback myFileCallBack) {
        // A plain GET with no identity headers. The FileCallback's directory and name decide where
        // the download is saved.
        OkHttpUtils.get().url(ServerSetting.rewrite(url)).build().execute(myFileCallBack);

    }

    /**
     * Makes inProgress abstract so every download callback has to handle progress.
     */
    public abstract static class FileCallback extends com.zhy.http.okhttp.callback.FileCallBack {

        public FileCallback(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public abstract void inProgress(float progress, long total, int id);
    }

    /**
     * 上传文件
     * @param url 请求url
     * @param fileType 文件的请求判断类型
     * @param fileName 文件的名称
     * @param file 文件对象
     * @param headersParams 请求头参数
     * @param bodyParams 请求体参数
     * @param myStringCallback 回调
     */
    public void postUpFile(String url, String fileType, String fileName, File file, Map<String, String> headersParams, Map<String, String> bodyParams, StringCallback myStringCallback) {
        // Unlike postArgsAndBody, no identity headers are added automatically. Only the entries in
        // headersParams are sent, and null entries are skipped.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ServerSetting.rewrite(url))
                .addFile(fileType, fileName, file);
        if (headersParams != null && !headersParams.isEmpty()) {
            for (Map.Entry<String, String> entry : headersParams.entrySet()) {
                if (entry != null) {
                    postFormBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        if (bodyParams != null && !bodyParams.isEmpty()) {
            postFormBuilder.params(bodyParams);
        }
        postFormBuilder.build().execute(myStringCallback);
    }

    /**
     * 上传单张图片
     */
    public void upSingleImage(final String url, final String path, final String folder, final StringCallback myStringCallback) {
        File file = new File(path);
        // Compresses the image with Luban first. If compression fails, onError uploads the
        // original file instead, so an upload is always attempted.
        Luban.get(App.getInstance()).load(file).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                uploadImage(url, folder, myStringCallback, file);
            }

            @Override
            public void onError(Throwable e) {
                uploadImage(url, folder, myStringCallback, file);

            }
        }).launch();
    }

    private void uploadImage(String url, String folder, StringCallback myStringCallback, File file) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ServerSetting.rewrite(url)).addFile("filedata", file.getName(), file);
        String ext = "jpg,png,gif";//扩展名
        // 100 KB, 102,400 bytes, sent to the server as the size limit.
        long size = 100 * 1024;//限制的大小
        final String token = App.getInstance().getTokenValue();
        postFormBuilder.addHeader("BMSessionId", App.getInstance().getBMSessionId());
        postFormBuilder.addHeader("BMIPAddress", NetUtils.getWifiIp());
        postFormBuilder.addHeader("BMDeviceType", "3");
        postFormBuilder.addHeader("Token", token);
        // For example, folder "goods" and UserId 42 give "goods102400jpg,png,gif42" before
        // encryption. If encryption fails, this plain string is sent.
        String valstr = folder + size + ext + App.getInstance().getTokenInfo().UserId;
        Logger.e("valstr " + valstr);
        try {
            valstr = Crypto.encryptAsDotNet(valstr, "56985645");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Logger.e("加密后 " + valstr);
        postFormBuilder.addParams("ext", ext);//限定的扩展名
        postFormBuilder.addParams("sz", "" + size);// 限定文件大小
        postFormBuilder.addParams("valstr", valstr);// 加密的字符串
        postFormBuilder.addParams("folder", folder);
        postFormBuilder.addParams("issmallimg", "1");
        postFormBuilder.addParams("userID", "" + App.getInstance().getTokenInfo().UserId);
        postFormBuilder.build().execute(myStringCallback);
    }

    /**
     * An empty or null list fails at once through onError instead of reporting success with no
     * URLs.
     */
    public void upMultiImgs(String url, List<String> paths, String folder, final MultiImgCallback myUpMultiImgCallBack) {
        if (paths == null || paths.isEmpty()) {
            if (myUpMultiImgCallBack != null) {
                myUpMultiImgCallBack.onError(new Exception("urls is null"));
            }
            return;
        }
        uploadNextImage(0, url, paths, folder, new ArrayList<String>(), myUpMultiImgCallBack);
    }

    /**
     * Uploads one image per call and recurses from the success callback, so uploads run strictly
     * in order. Progress is 1-based and reported before each upload: three paths give 1/3, 2/3,
     * 3/3, then onSuccess once position reaches 3. The first failure calls onError and stops the
     * chain, and the URLs collected so far are not delivered.
     */
    private void uploadNextImage(final int position, final String url, final List<String> paths, final String folder, final List<String> resultUrls, final MultiImgCallback myUpMultiImgCallBack) {
        if (paths == null || paths.isEmpty() || position < 0) {
            return;
        }
        if (position < paths.size()) {
            if (myUpMultiImgCallBack != null) {
                myUpMultiImgCallBack.inProgress(position + 1, paths.size());
            }
            upSingleImage(url, paths.get(position), folder, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (myUpMultiImgCallBack != null) {
                        myUpMultiImgCallBack.onError(e);
                    }
                }

                @Override
                public void onResponse(String response,int id) {
                    // upMultiImgs always passes a new list, so parsing always happens on that
                    // path.
                    if (resultUrls != null) {
                        parseResponse(response);
                    }
                }

                private void parseResponse(String response) {
                    BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                    if (baseMessage == null) {
                        if (myUpMultiImgCallBack != null) {
                            myUpMultiImgCallBack.onError(new Exception("message is null"));
                        }
                    } else if (baseMessage.err == 0) {
                        // On success the server's msg field holds the uploaded image URL.
                        resultUrls.add(baseMessage.msg);
                        uploadNextImage(position + 1, url, paths, folder, resultUrls, myUpMultiImgCallBack);
                    } else if (myUpMultiImgCallBack != null) {
                        myUpMultiImgCallBack.onError(new Exception(StringUtils.toString(baseMessage.msg)));
                    }
                }
            });
        } else {
            if (myUpMultiImgCallBack != null) {
                myUpMultiImgCallBack.onSuccess(resultUrls);
            }
        }
    }

    public interface MultiImgCallback {
        void inProgress(long current, long total);
        void onError(Exception e);
        void onSuccess(List<String> urls);
    }



    /**
     * Uploads the file uncompressed. The identity headers and version header are set by hand here.
     */
    public void upAvatar(String url, String path, final StringCallback myStringCallback) {
        logInfo(TAG,"url is " + url);
        File file = new File(path);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ServerSetting.rewrite(url)).addFile("filedata", file.getName(), file);
        final String token = App.getInstance().getTokenValue();
        postFormBuilder.addHeader("BMSessionId", App.getInstance().getBMSessionId());
        postFormBuilder.addHeader("BMIPAddress", NetUtils.getWifiIp());
        postFormBuilder.addHeader("BMDeviceType", "3");
        postFormBuilder.addHeader("Token", token);
        postFormBuilder.addHeader("version", VERSION);


        TokenInfo tokeninfos = App.getInstance().getTokenInfo();
        // The appid is the user name, pass and user id joined together and then encrypted. If
        // encryption fails, the joined plain text is sent.
        String appid = tokeninfos.UserName + tokeninfos.Pass + tokeninfos.UserId;
        try {
            appid = Crypto.encryptAsDotNet(appid, "56985645");
            Logger.i("加密后参数appid:"+appid);
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.i("加密失败");
        }

        postFormBuilder.addParams("userid", "" + App.getInstance().getTokenInfo().UserId);//参数
        postFormBuilder.addParams("appid", appid);//参数

        postFormBuilder.build().execute(myStringCallback);
    }

}
