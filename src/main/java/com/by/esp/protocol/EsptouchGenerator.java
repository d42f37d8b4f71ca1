/*
 * Builds every UDP payload for one esptouch round ahead of time. The constructor packs a header
 * (length, password length, ssid check, bssid check, xor), the phone's IP, the password and the
 * ssid into one byte array, then turns each byte into three packets whose lengths carry it. A
 * sender needs only the two getters, which return the stored arrays without copying them, so
 * callers must not change them.
 */
package com.by.esp.protocol;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 一键配置(esptouch)编码: 信息只放在UDP包的长度里.
 * 引导码: 长度515,514,513,512的四个包.
 * 数据码: 数据 = 总长度, 密码长度, ssid crc8, bssid crc8, 总异或, 本机IP(4), 密码, ssid;
 * 第i个字节b(crc = crc8(b, i))占三个包, 长度为 40 + (crc高4位, b高4位), 40 + (0x100 | i),
 * 40 + (crc低4位, b低4位). ssid总是带上(不依赖设备从信标里读取).
 */
public class EsptouchGenerator {

    private static final int[] GUIDE_CODE = {515, 514, 513, 512};
    private static final int EXTRA_LEN = 40;
    private static final int EXTRA_HEAD_LEN = 5 + 4;

    private final byte[][] gcBytes2;
    private final byte[][] dcBytes2;

    public EsptouchGenerator(String apSsid, String apBssid, String apPassword, InetAddress localInetAddress,
                             boolean isSsidHidden) {
        byte[] ssid = apSsid.getBytes(Charset.forName("UTF-8"));
        byte[] pwd = apPassword.getBytes(Charset.forName("UTF-8"));
        byte[] ip = localInetAddress.getAddress();

        // Sized as 9 header bytes plus both strings, e.g. an 8-byte password and a 6-byte ssid
        // give 23.
        byte[] data = new byte[EXTRA_HEAD_LEN + pwd.length + ssid.length];
        // The cast keeps only the low 8 bits, so a total above 255 wraps around.
        data[0] = (byte) data.length;
        data[1] = (byte) pwd.length;
        data[2] = crc8(ssid);
        // A null or short bssid gives an empty array, and crc8 of an empty array is 0, so this
        // byte becomes 0.
        data[3] = crc8(parseBssid(apBssid));
        // Copies the first 4 address bytes into positions 5 to 8; an IPv4 address has exactly 4.
        System.arraycopy(ip, 0, data, 5, 4);
        System.arraycopy(pwd, 0, data, EXTRA_HEAD_LEN, pwd.length);
        System.arraycopy(ssid, 0, data, EXTRA_HEAD_LEN + pwd.length, ssid.length);
        // 总异或: 除自身外所有数据字节
        byte xor = 0;
        // data[4] is still 0 during this loop, so it adds nothing to the xor.
        for (byte b : data) {
            xor ^= b;
        }
        data[4] = xor;

        gcBytes2 = new byte[GUIDE_CODE.length][];
        for (int i = 0; i < GUIDE_CODE.length; i++) {
            gcBytes2[i] = packet(GUIDE_CODE[i]);
        }
        // Three packets per data byte, so 23 bytes give 69 packets.
        dcBytes2 = new byte[data.length * 3][];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            // The check covers the byte together with its index, so equal bytes at different
            // positions get different checks.
            int crc = crc8(new byte[]{data[i], (byte) i}) & 0xff;
            // Example: crc 0x9D and b 0x4A give 40 + 0x94 = 188 here, and 40 + 0xDA = 258 for the
            // third packet.
            dcBytes2[3 * i] = packet(EXTRA_LEN + ((crc & 0xf0) | (b >> 4)));
            // Carries only the index; the 0x100 bit lifts it to 296 + i, above the 40 to 295 range
            // of the two nibble packets.
            dcBytes2[3 * i + 1] = packet(EXTRA_LEN + (0x100 | i));
            dcBytes2[3 * i + 2] = packet(EXTRA_LEN + (((crc & 0x0f) << 4) | (b & 0x0f)));
        }
    }

    public byte[][] getGCBytes2() {
        return gcBytes2;
    }

    public byte[][] getDCBytes2() {
        return dcBytes2;
    }

    private static byte[] packet(int length) {
        byte[] bytes = new byte[length];
        // The content is filler; only the array length carries information.
        Arrays.fill(bytes, (byte) '1');
        return bytes;
    }

    /**
     * "aa:bb:cc:dd:ee:ff" 转6个字节; 为空时返回空数组
     */
    private static byte[] parseBssid(String bssid) {
        // Anything shorter than the 17 characters of "aa:bb:cc:dd:ee:ff" counts as empty.
        if (bssid == null || bssid.length() < 17) {
            return new byte[0];
        }
        byte[] bytes = new byte[6];
        for (int i = 0; i < bytes.length; i++) {
            // Reads two hex digits every three characters and skips the separators; a non-hex
            // digit makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(bssid.substring(3 * i, 3 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * CRC-8 (多项式0x31反序即0x8C, 初值0)
     */
    private static byte crc8(byte[] bytes) {
        // Example: {0x01} gives 0x5E; an empty input leaves the value at 0.
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8c : crc >> 1;
            }
        }
        return (byte) crc;
    }
}
