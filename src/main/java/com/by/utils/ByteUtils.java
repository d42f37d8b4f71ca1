/*
 * Converts ints to and from byte arrays in both byte orders, and strings to bytes from UTF-8 text
 * or from hex digits.
 */
package com.by.utils;

import java.nio.charset.Charset;

/**
 * 字节与整型、字符串之间的转换 (UDP 数据包用)
 */
public class ByteUtils {

    /**
     * 字节数组转整型, 高字节在前(index 0 为最高字节)
     */
    public static int byte2Int(byte[] bytes) {
        // Each step shifts the total left one byte and ORs in the next byte, masked with 0xff to
        // stop sign extension. For example, {0x01, 0x02} gives 258, and bytes before the last four
        // shift out.
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = (result << 8) | (bytes[i] & 0xff);
        }
        return result;
    }

    /**
     * 字节数组转整型, 低字节在前(index 0 为最低字节)
     */
    public static int getInt(byte[] bytes) {
        int result = 0;
        // Walking from the end makes index 0 the lowest byte, so {0x01, 0x02} gives 513.
        for (int i = bytes.length - 1; i >= 0; i--) {
            result = (result << 8) | (bytes[i] & 0xff);
        }
        return result;
    }

    /**
     * 整型转4字节数组, 低字节在前
     */
    public static byte[] getBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits of each shift, so 258 becomes {0x02, 0x01, 0, 0}.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * 字符串转字节数组(UTF-8)
     */
    public static byte[] getBytes(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * 十六进制字符串转字节数组, 两个字符为一个字节
     */
    public static byte[] hexStringToByte(String hex) {
        // An odd-length string drops its last character, and "1aff" gives {0x1a, (byte) 0xff}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }
}
