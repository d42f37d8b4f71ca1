/*
 * Wraps a string in two rounds of Base64 and undoes them, each round using the platform default
 * charset and Base64.DEFAULT line breaks.
 */
package com.by.utils;

import android.util.Base64;

/**
 * 对设备数据进行二次Base64编码
 */
public class DataEncryptionUtil {

    /**
     * 使用Base64编码两次
     */
    public static String encodeData(String jsonStr) {
        // Example: "a" becomes "YQ==\n" and then "WVE9PQo=\n"; the newline from the first round is
        // encoded in the second.
        String Base64Str = new String(Base64.encode(jsonStr.getBytes(), Base64.DEFAULT));
        return new String(Base64.encode(Base64Str.getBytes(), Base64.DEFAULT));
    }


    /**
     * 使用Base64解码两次
     */
    public static String decodeData(String str) {
        String Base64Str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
        return new String(Base64.decode(Base64Str.getBytes(), Base64.DEFAULT));
    }
}
