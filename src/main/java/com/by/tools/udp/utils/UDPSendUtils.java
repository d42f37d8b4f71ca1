/*
 * Builds outgoing UDP packets in two steps. calcSum fills the shared holder with the length, a new
 * sequence number, the device id and token bytes parsed from their strings, and the content, then
 * adds every header and body byte as an unsigned value into a checksum. getComposeArray then lays
 * those fields out back to back, with two checksum bytes at the end, so calcSum must run before
 * each getComposeArray. The sequence counter is static, so all instances draw from one rising
 * sequence, and the id and token bytes are also stored in AqDeviceInfo.
 */
package com.by.tools.udp.utils;

import com.by.tools.udp.AqDeviceInfo;
import com.by.utils.ByteUtils;

import java.util.Random;

import org.xutils.common.util.LogUtil;

/**
 * UDP 传输数据组装
 */
public class UDPSendUtils {
    /**
     * Created once per instance; each calcSum call overwrites its fields, so the holder always
     * reflects the last packet summed, which getComposeArray puts together.
     */
    private PacketHolder holder = null;
    /**
     * Random start between 0 and 254 inclusive; the first packet gets this plus one because getSn
     * increments before use.
     */
    public static final int snInt = new Random().nextInt(255);
    /**
     * Static, so every instance advances the same counter rather than each counting from snInt on
     * its own.
     */
    private static int tempSnInt = snInt;

    public UDPSendUtils() {
        holder = new PacketHolder();
    }

    /**
     * Returns the full int sum, while the packet stores only two bytes of it via getSum; length
     * and content must be non-null or the loops below throw.
     */
    public int calcSum(byte[] length, byte[] content, String didStr, String tokenStr) {
        holder.length = length;
        holder.content = content;
        holder.sn = getSn();
        holder.did = getDid(didStr);
        holder.token = getToken(tokenStr);
        int sum = 0;
        // Java bytes are signed, so each negative byte gets 256 added to count as 0 to 255: the
        // 0x82 flag and type each read -126 and become 130, giving 260 after these lines.
        sum += holder.flag[0] + holder.type[0];
        if (holder.flag[0] < 0) {
            sum += 256;
        }
        if (holder.type[0] < 0) {
            sum += 256;
        }
        // The remaining fields are added in the order they are laid out in the packet; the
        // checksum bytes themselves are left out.
        for (int i = 0; i < holder.length.length; i++) {
            sum = sum + holder.length[i];
            if (holder.length[i] < 0) {
                sum += 256;
            }
        }
        for (int i = 0; i < holder.sn.length; i++) {
            sum = sum + holder.sn[i];
            if (holder.sn[i] < 0) {
                sum += 256;
            }
        }
        for (int i = 0; i < holder.did.length; i++) {
            sum = sum + holder.did[i];
            if (holder.did[i] < 0) {
                sum += 256;
            }
        }
        for (int i = 0; i < holder.token.length; i++) {
            sum = sum + holder.token[i];
            if (holder.token[i] < 0) {
                sum += 256;
            }
        }
        for (int i = 0; i < holder.content.length; i++) {
            sum = sum + holder.content[i];
            if (holder.content[i] < 0) {
                sum += 256;
            }
        }
        holder.sum = getSum(sum);
        return sum;
    }


    private byte[] getToken(String tokenStr) {

        LogUtil.v("tokenStr received");
        byte[] token = null;
        byte[] tempToken = ByteUtils.getBytes(tokenStr);
        // Side effect: the whole token byte array, not the 16-byte slice, is stored in
        // AqDeviceInfo.mPassword.
        AqDeviceInfo.mPassword =ByteUtils.getBytes(tokenStr);
        token = new byte[16];
        // Keeps only the first 16 bytes; a token string giving fewer than 16 bytes makes arraycopy
        // throw IndexOutOfBoundsException.
        System.arraycopy(tempToken, 0, token, 0, token.length);
        return token;
    }

    private byte[] getDid(String didStr) {

        byte[] did = null;
        LogUtil.v("didStr:" + didStr);
        byte temp[] = ByteUtils.hexStringToByte(didStr);
        did = new byte[temp.length];
        // did and AqDeviceInfo.mDid each get their own copy, so a later change to one array leaves
        // the other as it was.
        AqDeviceInfo.mDid = new byte[temp.length];
        System.arraycopy(temp, 0, did, 0, did.length);
        System.arraycopy(temp, 0, AqDeviceInfo.mDid, 0, did.length);
        return did;
    }


    private byte[] getSn() {

        byte tempSn[];
        byte sn[];
        // Incremented before conversion, so the stored counter always equals the number in the
        // last packet built.
        tempSnInt++;
        LogUtil.v("snInt:" + tempSnInt);
        tempSn = ByteUtils.getBytes(tempSnInt);
        // Only the first two bytes of ByteUtils.getBytes' result are kept; which part of the int
        // they carry depends on that method.
        sn = new byte[2];
        for (int i = 0; i < sn.length; i++) {
            sn[i] = tempSn[i];
            LogUtil.v("sn[" + i + "]:" + sn[i]);
        }
        return sn;
    }

    private byte[] getSum(int sum) {

        // Same two-byte cut as in getSn, so the packet carries only two bytes of the int sum.
        byte tempSum[] = ByteUtils.getBytes(sum);
        byte sumBt[] = new byte[2];
        for (int i = 0; i < sumBt.length; i++) {
            sumBt[i] = tempSum[i];
        }
        return sumBt;
    }

    public byte[] getComposeArray() {
        byte flag[] = holder.flag;
        byte type[] = holder.type;
        byte length[] = holder.length;
        byte sn[] = holder.sn;
        byte did[] = holder.did;
        byte token[] = holder.token;
        byte content[] = holder.content;
        byte sum[] = holder.sum;
        // Wire order is flag, type, length, sn, did, token, content, sum; until calcSum has run,
        // length and the other unset fields are null and this line throws NullPointerException.
        byte[] compose = new byte[flag.length + type.length + length.length + sn.length + did.length +
                token.length + content.length + sum.length];
        // Running write offset; each copy advances it by the field just written, so fields follow
        // one another with no padding.
        int tempLength = 0;
        System.arraycopy(flag, 0, compose, tempLength, flag.length);
        tempLength = tempLength + flag.length;
        System.arraycopy(type, 0, compose, tempLength, type.length);
        tempLength = tempLength + type.length;
        System.arraycopy(length, 0, compose, tempLength, length.length);
        tempLength = tempLength + length.length;
        System.arraycopy(sn, 0, compose, tempLength, sn.length);
        tempLength = tempLength + sn.length;
        System.arraycopy(did, 0, compose, tempLength, did.length);
        tempLength = tempLength + did.length;
        System.arraycopy(token, 0, compose, tempLength, token.length);
        tempLength = tempLength + token.length;
        System.arraycopy(content, 0, compose, tempLength, content.length);
        tempLength = tempLength + content.length;
        System.arraycopy(sum, 0, compose, tempLength, sum.length);

        return compose;
    }

    /**
     * 数据包头
     */
    private class PacketHolder {
        /**
         * Fixed one-byte flag and type, counted by calcSum in every checksum.
         */
        private byte[] flag = new byte[]{(byte) 0x82};
        private byte[] type = new byte[]{(byte) 0x82};
        private byte[] length;
        private byte[] sn;
        private byte[] did;
        private byte[] token;
        private byte[] content;
        private byte[] sum;
    }
}
