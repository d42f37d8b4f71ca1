/*
 * Builds outgoing UDP command frames from static fields that every caller shares. The setters
 * store the frame parts, and composeArray then fills in the token, device id, sequence number and
 * checksum before joining all parts into one array. Callers set length and content first and then
 * call composeArray. Each call re-reads the token and device id through BySPUtils and moves the
 * sequence counter up by one. calcSum reads whatever field values are current when it runs, and
 * the getters hand out the stored arrays themselves, not copies.
 */
package com.by.constants;

import com.by.tools.udp.AqDeviceInfo;
import com.by.utils.BySPUtils;
import com.by.utils.ByteUtils;

import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class UDPConstants {
    private static byte[] flag = new byte[]{(byte) 0xAA};// 起始标识0xAA
    private static byte[] type = new byte[]{(byte) 0x82};// SN编码类型(注意与设备返回的数据包编码类型进行对比)
    /**
     * composeArray never fills this part, so callers supply it through setLength before composing;
     * if it is never set it goes out as an empty part.
     */
    private static byte[] length;
    /**
     * Two-byte sequence number, rebuilt from snInt on each composeArray call.
     */
    private static byte[] sn;
    // 生成随机数,给下一条协议的sn使用
    private static Random random = new Random();
    /**
     * nextInt(255) gives 0 to 254, and composeArray adds one before use, so the first frame
     * carries 1 to 255.
     */
    private static int snInt = random.nextInt(255);// 每条命令的唯一标识 +1（uint16）
    private static byte[] did;// 设备DID(注意与设备返回的数据包校验和校验方式进行对比）
    private static byte[] token;// psk_key
    private static byte[] content;// 不同命令组合不同的内容数据
    private static byte[] sum;// 校验和

    /**
     * Each byte[] setter stores the caller's array itself, not a copy, so later writes to that
     * array change the frame; null is stored as an empty array.
     */
    public static void setFlag(byte[] flag) {
        if (flag == null) {
            UDPConstants.flag = new byte[]{};
        } else {
            UDPConstants.flag = flag;
        }
    }

    public static void setType(byte[] type) {
        if (type == null) {
            UDPConstants.type = new byte[]{};
        } else {
            UDPConstants.type = type;
        }
    }

    public static void setLength(byte[] length) {
        if (length == null) {
            UDPConstants.length = new byte[]{};
        } else {
            UDPConstants.length = length;
        }
    }

    public static void setSn(byte[] sn) {
        if (sn == null) {
            UDPConstants.sn = new byte[]{};
        } else {
            UDPConstants.sn = sn;
        }
    }

    public static void setRandom(Random random) {
        UDPConstants.random = random;
    }

    /**
     * The next composeArray call sends this value plus one.
     */
    public static void setSnInt(int snInt) {
        UDPConstants.snInt = snInt;
    }

    public static void setDid(byte[] did) {
        if (did == null) {
            UDPConstants.did = new byte[]{};
        } else {
            UDPConstants.did = did;
        }
    }

    public static void setToken(byte[] token) {
        if (token == null) {
            UDPConstants.token = new byte[]{};
        } else {
            UDPConstants.token = token;
        }
    }

    public static void setContent(byte[] content) {
        if (content == null) {
            UDPConstants.content = new byte[]{};
        } else {
            UDPConstants.content = content;
        }
    }

    public static void setSum(byte[] sum) {
        if (sum == null) {
            UDPConstants.sum = new byte[]{};
        } else {
            UDPConstants.sum = sum;
        }
    }

    /**
     * Each getter replaces a null field with an empty array in place before returning it, which is
     * why calcSum calls them in its loop conditions.
     */
    public static byte[] getFlag() {
        if (flag == null) {
            flag = new byte[]{};
        }
        return flag;
    }

    public static byte[] getType() {
        if (type == null) {
            type = new byte[]{};
        }
        return type;
    }

    public static byte[] getLength() {
        if (length == null) {
            length = new byte[]{};
        }
        return length;
    }

    public static byte[] getSn() {
        if (sn == null) {
            sn = new byte[]{};
        }
        return sn;
    }

    public static Random getRandom() {
        return random;
    }

    public static int getSnInt() {
        return snInt;
    }

    public static byte[] getDid() {
        if (did == null) {
            did = new byte[]{};
        }
        return did;
    }

    public static byte[] getToken() {
        if (token == null) {
            token = new byte[]{};
        }
        return token;
    }

    public static byte[] getContent() {
        if (content == null) {
            content = new byte[]{};
        }
        return content;
    }

    public static byte[] getSum() {
        if (sum == null) {
            sum = new byte[]{};
        }
        return sum;
    }

    // 计算校验和
    public static int calcSum() {
        // Adds every byte as an unsigned value by adding 256 to negative Java bytes; e.g. flag
        // 0xAA reads as -86 and becomes 170, and type 0x82 becomes 130, for 300 before the other
        // parts. Only the first byte of flag and type counts, and sum is not included.
        int result = 0;
        result += flag[0] + type[0];
        if (flag[0] < 0) {
            result += 256;
        }
        if (type[0] < 0) {
            result += 256;
        }
        // The getter in the condition turns a null length into an empty array first, so the
        // length[i] read never meets null; the loops below work the same way.
        for (int i = 0; i < getLength().length; i++) {
            result += length[i];
            if (length[i] < 0) {
                result += 256;
            }
        }
        for (int i = 0; i < getSn().length; i++) {
            result += sn[i];
            if (sn[i] < 0) {
                result += 256;
            }
        }
        for (int i = 0; i < getDid().length; i++) {
            result += did[i];
            if (did[i] < 0) {
                result += 256;
            }
        }
        for (int i = 0; i < getToken().length; i++) {
            result += token[i];
            if (token[i] < 0) {
                result += 256;
            }
        }
        for (int i = 0; i < getContent().length; i++) {
            result += content[i];
            if (content[i] < 0) {
                result += 256;
            }
        }
        // The full int is returned, and composeArray keeps only two bytes of it.
        return result;
    }

    // 将所有数组进行组合
    public static byte[] composeArray() {
        // 获取token
        String tokenStr = (String) BySPUtils.get(x.app(), "", "udp_token", "");
        // The token string read here is also written into AqDeviceInfo.mPassword.
        AqDeviceInfo.mPassword = ByteUtils.getBytes(tokenStr);
        // The token is 16 bytes: the password bytes are copied to the front and the remaining
        // positions stay zero.
        token = new byte[16];
        for (int i = 0; i < token.length; i++) {
            token[i] = 0x00;
        }
        for (int i = 0; i < AqDeviceInfo.mPassword.length; i++) {
            token[i] = AqDeviceInfo.mPassword[i];
        }


        // 获取did（倒序）
        String didStr = (String) BySPUtils.get(x.app(), "", "udp_did", "");
        // The stored hex string is decoded and then reversed, so bytes 01 02 03 would be sent as
        // 03 02 01.
        byte[] tempDid = ByteUtils.hexStringToByte(didStr);
        AqDeviceInfo.mDid = new byte[tempDid.length];
        for (int j = 0; j < tempDid.length; j++) {
            AqDeviceInfo.mDid[tempDid.length - 1 - j] = tempDid[j];
        }

        // did gets its own array, so later writes to AqDeviceInfo.mDid do not alter this frame.
        did = new byte[AqDeviceInfo.mDid.length];
        for (int i = 0; i < did.length; i++) {
            did[i] = AqDeviceInfo.mDid[i];
        }

        //获取设备序列号,每条命令的唯一标识 +1（uint16）
        snInt += 1;
        LogUtil.v("snInt:" + snInt);
        // Only the first two bytes of ByteUtils.getBytes(snInt) go into sn, in the order that
        // helper produces.
        byte[] tempSn = ByteUtils.getBytes(snInt);

        sn = new byte[2];
        for (int i = 0; i < getSn().length; i++) {
            sn[i] = tempSn[i];
            LogUtil.v("sn[" + i + "]:" + sn[i]);
        }

        // The checksum is computed here, after token, did and sn are refreshed, so it covers the
        // values actually sent.
        int sumInt = calcSum();
        byte[] tempSum = ByteUtils.getBytes(sumInt);
        sum = new byte[2];
        // 取校验和的低2字节
        for (int i = 0; i < getSum().length; i++) {
            sum[i] = tempSum[i];
        }

        // 组合数组
        byte[] result = new byte[flag.length + type.length +
                length.length + sn.length + did.length + token.length + content.length + sum.length];
        // Parts are laid out in wire order: flag, type, length, sn, did, token, content, sum;
        // tempLength is the write offset into result.
        int tempLength = 0;
        System.arraycopy(flag, 0, result, tempLength, flag.length);
        tempLength += flag.length;
        System.arraycopy(type, 0, result, tempLength, type.length);
        tempLength += type.length;
        System.arraycopy(length, 0, result, tempLength, length.length);
        tempLength += length.length;
        System.arraycopy(sn, 0, result, tempLength, sn.length);
        tempLength += sn.length;
        System.arraycopy(did, 0, result, tempLength, did.length);
        tempLength += did.length;
        System.arraycopy(token, 0, result, tempLength, token.length);
        tempLength += token.length;
        System.arraycopy(content, 0, result, tempLength, content.length);
        tempLength += content.length;
        System.arraycopy(sum, 0, result, tempLength, sum.length);
        return result;
    }
}
