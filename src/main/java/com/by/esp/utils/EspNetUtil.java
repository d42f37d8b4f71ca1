/*
 * Gets the phone's IPv4 address on wifi for the esptouch header, so the device can learn where the
 * phone is.
 */
package com.by.esp.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 一键配置用的网络工具
 */
public class EspNetUtil {

    /**
     * 手机在wifi中的IP地址; 取不到时为127.0.0.1
     */
    public static InetAddress getLocalInetAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // A missing manager, no connection info, or an address of 0 all lead to the loopback
        // fallback.
        int ip = manager == null || manager.getConnectionInfo() == null ? 0
                : manager.getConnectionInfo().getIpAddress();
        // WifiManager给出的IP为低字节在前
        byte[] address = ip == 0 ? new byte[]{127, 0, 0, 1}
                : new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
