/*
 * Posts a string body with content type application/octet-stream and returns the reply text, with
 * its lines joined and the line breaks removed. httpPost sends to the address that
 * ServerSetting.rewrite gives for the URL. httpsPost uses a TLS context with the platform's
 * default trust, unless ServerSetting.base() is set, in which case it hands off to httpPost. Both
 * log the status code and apply 10-second connect and read timeouts. After a caught failure, both
 * return whatever was read so far, usually an empty string.
 */
package com.gardanex.util;

import android.util.Log;

import com.caldevik.bp.utils.ServerSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http请求操作类
 *
 */
public final class HttpUtils {

    public static String httpPost(String url, String params) {
        HttpURLConnection connection = null;
        StringBuilder result = new StringBuilder();
        try {
            URL uri = new URL(ServerSetting.rewrite(url));
            connection = (HttpURLConnection) uri.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            byte[] body = params.getBytes("UTF-8");
            connection.getOutputStream().write(body);
            // getResponseCode sends the request and reads the status; for a status of 400 or more,
            // getInputStream throws IOException, so the reply body is skipped and an empty string
            // is returned.
            Log.i("HTTP RESPONCE STATUS:", connection.getResponseCode() + "");
            InputStream in = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            // readLine strips line terminators, so a multi-line reply comes back as a single line.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, so the connection is always released.
                connection.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * 
     * @param urlPath
     *            请求的URL
     * @param params
     *            请求提交的参数串
     * @return String 返回的字符串
     */
    public static String httpsPost(String urlPath, String params) {
        if (ServerSetting.base() != null) return httpPost(urlPath, params); // a set server keeps its own scheme
        HttpsURLConnection connection = null;
        StringBuilder result = new StringBuilder();
        try {
            SSLContext sslContext = null;
            // Null key managers mean no client certificate is offered.
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            // urlPath is used as written, without ServerSetting.rewrite, and it must be an https
            // URL for the HttpsURLConnection cast below to succeed.
            URL uri = new URL(urlPath);
            connection = (HttpsURLConnection) uri.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setUseCaches(false);
            byte[] body = params.getBytes();
            connection.getOutputStream().write(body);
            Log.i("HTTP RESPONCE STATUS:", connection.getResponseCode() + "");
            InputStream in = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            connection.disconnect();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result.toString();
    }
}
