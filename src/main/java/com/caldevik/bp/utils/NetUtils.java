/*
 * Asks the system connectivity and Wi-Fi services, through the application context, whether a
 * network is connected and what the Wi-Fi IPv4 address is.
 */
package com.caldevik.bp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.caldevik.bp.App;

/**
 * Network state of the device.
 */
public class NetUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The Wi-Fi address as a.b.c.d, 0.0.0.0 when there is none. */
    public static String getWifiIp() {
        WifiManager manager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // The address arrives as an int with the first octet in the lowest byte, e.g. 0x0100A8C0
        // gives 192.168.0.1.
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
