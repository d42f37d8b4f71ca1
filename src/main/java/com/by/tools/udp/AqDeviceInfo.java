/*
 * Holds device details as mutable static fields shared across the app; UDPTasker fills mMacAddress
 * and mDidStr from a decoded reply, and the other fields keep these defaults here.
 */
package com.by.tools.udp;

/**
 * 获取udpToken时,设备信息
 */

public class AqDeviceInfo {

    public static String mLanIp = "0.0.0.0";
    public static String mMacAddress = "";

    public static byte[] mDid;
    public static String mDidStr;
    public static byte[] mPassword;

    public static AqDeviceType mDeviceType = AqDeviceType.NULL;
    public static int mDeviceVersion = 0;
    public static String mDeviceName = "AQ设备";
    public static Object mOther = null;

    public enum AqDeviceType{
        NULL,
        AQ107,
        AQ209,
        AQ208,
        AQ805
    }

}
