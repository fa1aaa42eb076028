package com.torvero.yst.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载文件
 */
public class FileDownloader {

    DownloadListener listener;
    int retryCount;

    /**
     * Callbacks run on whichever thread does the download. That is a background thread when the
     * download is started with downLoadFile_withThread. Progress values only ever rise.
     */
    public interface DownloadListener {
        /** 正在连接 */
        void connecting(String message);

        /** 正在下载 */
        void dowloading(String message, int prencent);

        /** 失败（找不到文件） */
        void failed_noFindFile(String message);

        /** 下载失败 */
        void failed(String message);

        /** 下载成功 */
        void sucess(String message);
    }

    /**
     * 
     * @see FileDownloader#doDownlad_noThread(String, String,
     *      DownloadListener)
     */
    public FileDownloader(DownloadListener callback) {
        this.listener = callback;
    }

    /**
     * Runs on the calling thread and blocks until the download ends.
     */
    public static void doDownlad_noThread(String urlFile, String saveToFile,
            DownloadListener callback) throws Exception {
        FileDownloader downFile = new FileDownloader(callback);
        downFile.download(urlFile, saveToFile);
    }

    /**
     * Errors escaping download end up only in the log, so the caller learns the outcome only
     * through the listener.
     */
    public void downLoadFile_withThread(final String urlFile,
            final String saveToFile) {
        new Thread() {
            @Override
            public void run() {
                try {
                    FileDownloader.this.download(urlFile, saveToFile);
                } catch (Exception e) {
                    logException(e);
                }
            }
        }.start();
    }

    /**
     * Checked before each read of up to 1024 bytes. Once it is set, the loop stops and the partial
     * file is deleted.
     */
    public boolean cancelled = false;

    /**
     * 下载文件
     * 
     * @param urlFile
     *            服务器文件地址
     * @param saveToFile
     *            要保存到的文件
     */
    private void download(String urlFile, String saveToFile) throws Exception {

        logInfo("server url:" + urlFile);
        logInfo("save to file:" + saveToFile);

        final HttpParams httpParameters = new BasicHttpParams();
        // Allows 10 s to connect, and 20 s without data on a read before the read fails.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);

        HttpResponse response;
        FileOutputStream fos = null;
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {

            logDebug("Begin Connect...");
            if (listener != null) {
                listener.connecting("开始连接");
            }
            HttpUriRequest request = new HttpGet(urlFile);
            response = httpclient.execute(request);
            // Any status other than 200 is reported as file not found, and no file is created.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                logError("__error, code:"
                        + response.getStatusLine().getStatusCode());
                if (listener != null) {
                    listener.failed_noFindFile("没找到文件");
                }
                return;
            }
            File file = new File(saveToFile);
            String filePathNew = getFilePathNew(saveToFile);
            File fPar = filePathNew != null ? new File(filePathNew) : null;
            // The parent folders must exist first, otherwise FileOutputStream throws for the path.
            if (filePathNew != null && !fPar.exists()) {
                fPar.mkdirs();
            }
            fos = new FileOutputStream(file);
            InputStream is = response.getEntity().getContent();
            long fileSize = response.getEntity().getContentLength();// 文件大小

            logDebug("size=" + fileSize);
            byte[] buffer = new byte[1024];
            int ch = 0;
            int total = 0;
            int prencent = 0, newprencent = 0;
            // Stops at the reported length or at end of stream. If the length is unknown (-1) or
            // 0, it reads until end of stream.
            while ((fileSize <= 0 || total < fileSize) && (ch != -1)) {
                if (cancelled) {// 取消
                    deleteFile(saveToFile);// 删除
                    return;
                }
                ch = is.read(buffer);

                if (ch > -1) {
                    fos.write(buffer, 0, ch);
                    total += ch;

                    // %
                    prencent = fileSize > 0 ? (int) (total * 100L / fileSize) : 0;

                    // Reports only when the whole percent rises, so there are about 100 calls at
                    // most, however many chunks arrive.
                    if (prencent > newprencent) {
                        if (listener != null) {
                            listener.dowloading("下载进度", prencent);
                        }
                        newprencent = prencent;
                    }
                }
            }
            fos.flush();

            logDebug("Save to:" + saveToFile);
            if (listener != null) {
                listener.sucess("下载完成");
            }
        } catch (Exception e) {
            // With a listener the exception is passed to failed; without one it is logged and
            // rethrown.
            logException(e);
            if (listener != null) {
                listener.failed("下载失败," + e.toString());
                return;
            }
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // Each call builds its own client, so shutting down its manager frees that client's
            // connections.
            httpclient.getConnectionManager().shutdown();
        }

    }

    private void deleteFile(String saveToFile) {
        File f = new File(saveToFile);
        // Removes the partial file now.
        f.delete();
    }

    /**
     * 获得上级目录
     * 
     * @param name
     *            文件名
     * @return 以分隔符结尾的上级目录路径，没有分隔符时为null
     */
    public String getFilePathNew(String name) {
        // "/" is tried before File.separator. For example, "a/b/c.txt" gives "a/b/", and a name
        // with no separator gives null.
        String path = null;
        if (name.indexOf("/") > -1) {
            path = name.substring(0, name.lastIndexOf("/")) + "/";
        } else if (name.indexOf(File.separator) > -1) {
            path = name.substring(0, name.lastIndexOf(File.separator))
                    + File.separator;
        }
        return path;
    }

    public boolean isNotEmpty(String str) {

        // The text "null" and strings of only whitespace also count as empty.
        if (str == null || "null".equals(str) || str.trim().length() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    protected void logDebug(String msg) {

        Logger.debug(msg);

    }

    protected void logInfo(String msg) {
        Logger.info(msg);

    }

    protected void logError(String msg) {
        Logger.error(msg);

    }

    protected void logException(Exception e) {
        Logger.error(e);
    }
}
