/*
 * Reports the phone's Wi-Fi state: whether ConnectivityManager sees the Wi-Fi network as
 * connected, and the SSID and BSSID from WifiManager's connection info. The name and address are
 * read only while connected; otherwise they come back as "-" and an empty string.
 */
package com.by.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wifi 手机WIFI配置信息
 */
public class BYWifiUtils {

    public static String getWifiName(Context context) {

        String ssid = "-";

        WifiInfo mWifiInfo = getWifiInfo(context);
        if (mWifiInfo != null && isWifiConnected(context)) {
            // 字符串长度
            int length = mWifiInfo.getSSID().length();
            // 判断前后是否有引号
            if (mWifiInfo.getSSID().startsWith("\"")
                    && mWifiInfo.getSSID().endsWith("\"")) {// 是
                // Android wraps SSIDs that decode as UTF-8 in double quotes, so "\"Home\"" becomes
                // "Home" here; SSIDs reported without quotes pass through unchanged.
                ssid =  mWifiInfo.getSSID().substring(1, length - 1);
            } else {
                ssid = mWifiInfo.getSSID();
            }
        }
        return ssid;
    }

    public static String getWifiAddress(Context context) {
        String wifiAddress = "";

        WifiInfo mWifiInfo = getWifiInfo(context);
        if (mWifiInfo != null && isWifiConnected(context)) {

            // BSSID is the access point's MAC address as a string.
            wifiAddress = mWifiInfo.getBSSID();
        }


        return wifiAddress;
    }

    public static boolean isWifiConnected(Context context) {
        boolean isWiFiConnected = false;
        NetworkInfo mWiFiNetworkInfo = getWifiInfoNetwork(context);
        if (mWiFiNetworkInfo != null) {
            isWiFiConnected = mWiFiNetworkInfo.isConnected();
        }
        return isWiFiConnected;
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager mManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return mManager.getConnectionInfo();
    }


    private static NetworkInfo getWifiInfoNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device has no Wi-Fi network type, which
        // isWifiConnected reads as not connected.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}
