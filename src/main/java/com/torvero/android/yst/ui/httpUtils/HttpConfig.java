/*
 * Process-wide, mutable HTTP settings: connect, read and write timeouts in milliseconds, plus a
 * debug switch.
 */
package com.torvero.android.yst.ui.httpUtils;

public class HttpConfig {

    /**
     * 超时
     */
    public static int connectTimeout = 30 * 1000; //默认30秒超时
    public static int readTimeout = 30 * 1000; //默认30秒超时
    public static int writeTimeout = 30 * 1000; //默认30秒超时


    public static boolean debugMode = false;


}
