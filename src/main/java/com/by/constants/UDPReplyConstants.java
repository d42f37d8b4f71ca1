/*
 * Parses a device's UDP reply into public static fields. splitArray cuts the frame into length,
 * sequence, device id, token, content and checksum. It then branches on the first content byte to
 * fill the version fields, fill the global status fields, or only log a control result. Most
 * multi-byte values have their wire bytes reversed before conversion. clear resets only the
 * decoded device values, and bytesToHex stands apart as a helper that turns a byte array into hex
 * text.
 */
package com.by.constants;

import android.annotation.SuppressLint;

import com.by.utils.ByteUtils;
import com.by.utils.TimeStampUtils;

import org.xutils.common.util.LogUtil;

public class UDPReplyConstants {
    public static byte[] flag = new byte[]{(byte) 0xAA};//起始标识0xAA
    public static byte[] type = new byte[]{(byte) 0x82};//SN编码类型(注意与设备返回的数据包编码类型进行对比)
    /**
     * The frame parts below hold the latest reply accepted by splitArray, and each call replaces
     * them with new arrays.
     */
    public static byte[] length;

    public static byte[] sn;
    public static byte[] did;// 设备DID(注意与设备返回的数据包校验和校验方式进行对比）
    public static String didStr;// 设备DID（十六进制字符串）
    public static byte[] token;
    public static String tokenStr;// 设备token字符串
    public static byte[] content;//不同命令组合不同的内容数据
    /**
     * Holds content as unsigned values from 0 to 255, used to pick the command branch.
     */
    public static int[] contentInt;
    public static byte[] sum;//校验和

    public static String dev_type;//设备类型
    public static String dev_version;//设备版本
    public static int wifi_signal;//wifi信号强度
    public static int tds_in = 0;//原水tds
    public static int tds_out = 0;//净水tds
    public static int uf_flow;//总计超滤水流量
    public static int ro_flow;//总计RO净水流量
    /**
     * Holds the raw integer from the frame with no scaling; each fmN_rt below is filled the same
     * way.
     */
    public static float wp;//水压
    public static int uf_mode;//UF自动冲洗间隔

    public static int fm1_flow;//流量1
    public static float fm1_rt;
    public static int fm2_flow;//流量2
    public static float fm2_rt;
    public static int fm3_flow;//流量3
    public static float fm3_rt;
    public static int fm4_flow;//流量4
    public static float fm4_rt;
    public static int fm5_flow;//流量5
    public static float fm5_rt;

    /**
     * The state fields below are single bits, 0 or 1, taken from the 16-bit status word in a 0x01
     * reply.
     */
    public static int powerState;//电源状态
    public static int sw_inState;//进水阀状态
    public static int uf_rinseState;// UF冲洗状态
    public static int ro_rinseState;//RO冲洗状态
    public static int wsState;    //制水状态
    public static int hydState;    //缺水状态
    public static int overhaulState;//检修状态
    public static int leakState;//漏液状态
    public static int lpState;//水压过低状态
    public static int hpState;//水压过高状态
    public static int no_closeState;    //不关水状态
    public static int no_outputState;//不出水状态
    public static int uf_mw;//UF制水状态

    /**
     * Set for every reply of at least 32 bytes before any content check, so it changes even for
     * replies that carry no content.
     */
    public static long last_change_time;//最后改变的时间


    // 清除数据
    public static void clear() {
        // Only decoded values are reset; the frame parts, didStr, tokenStr and last_change_time
        // keep their last values, and dev_type and dev_version become empty strings rather than
        // null.
        dev_type = "";
        dev_version = "";
        wifi_signal = 0;
        tds_in = 0;
        tds_out = 0;
        uf_flow = 0;
        ro_flow = 0;
        wp = 0;
        uf_mode = 0;

        fm1_flow = 0;
        fm1_rt = 0;
        fm2_flow = 0;
        fm2_rt = 0;
        fm3_flow = 0;
        fm3_rt = 0;
        fm4_flow = 0;
        fm4_rt = 0;
        fm5_flow = 0;
        fm5_rt = 0;

        powerState = 0;
        sw_inState = 0;
        uf_rinseState = 0;
        ro_rinseState = 0;
        wsState = 0;
        hydState = 0;
        overhaulState = 0;
        leakState = 0;
        lpState = 0;
        hpState = 0;
        no_closeState = 0;
        no_outputState = 0;
        uf_mw = 0;
    }


    /**
     * 字节数组每4字节转为十六进制字符串（大写）
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHex(byte[] bytes) {
        // Reads whole 4-byte groups only, so up to three trailing bytes are dropped and an empty
        // array gives an empty string. Integer.toHexString omits leading zeros, so a group that
        // converts to 26 adds just 1A, and the output has no fixed width per group.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= bytes.length - 4; i += 4) {
            byte[] temp = new byte[]{
                    bytes[i],
                    bytes[i + 1],
                    bytes[i + 2],
                    bytes[i + 3]
            };
            int value = ByteUtils.byte2Int(temp);
            sb.append(Integer.toHexString(value));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将UDP设备回复的结果数组切割成命令的各个组成部分
     */
    @SuppressLint("DefaultLocale")
    public static void splitArray(byte[] result) {
        // The smallest frame is 32 bytes, 30 header bytes plus the 2-byte checksum; shorter input
        // returns with every field unchanged.
        if (result.length < 32) {
            return;
        }
        //保存数据
        last_change_time = TimeStampUtils.getCurrentStamp();

        // Byte 0 (flag) and byte 1 (type) are not stored; length and sn each swap their two wire
        // bytes.
        length = new byte[]{result[3], result[2]};

        sn = new byte[]{result[5], result[4]};

        // The 8 DID bytes at 6 to 13 are stored in reverse, matching the reversal UDPConstants
        // applies when sending.
        did = new byte[]{result[13], result[12], result[11], result[10], result[9], result[8], result[7], result[6]};

        // The 16 token bytes at 14 to 29 keep their wire order.
        token = new byte[]{result[14], result[15], result[16], result[17],
                result[18], result[19], result[20], result[21],
                result[22], result[23], result[24], result[25],
                result[26], result[27], result[28], result[29]};
        // 内容区域从第30字节开始，末尾2字节为校验和
        content = new byte[result.length - 32];
        // A 36-byte reply gives 4 content bytes, result[30] to result[33], and a 32-byte reply
        // gives empty content.
        for (int i = 0; i < content.length; i++) {
            content[i] = result[i + 30];
        }

        sum = new byte[]{result[result.length - 1], result[result.length - 2]};
        // tempSum puts the second-to-last byte first, the last byte second and zeros after;
        // resultSum is only written to the log.
        byte[] tempSum = new byte[4];
        tempSum[0] = sum[1];
        tempSum[1] = sum[0];
        int resultSum = ByteUtils.getInt(tempSum);
        LogUtil.v("resultSum:" + resultSum);

        didStr = "";
        for (int i = 0; i < did.length; i++) {// 按DID固定的顺序排列
            // Masking with 0xFF gives 0 to 255 and single digits are padded, so byte 0x0A yields
            // 0A after uppercasing and didStr is always 16 characters.
            String hex = Integer.toHexString(did[i] & 0xFF);
            if (hex.length() < 2) {//补0
                didStr += "0" + hex;
            } else {
                didStr += hex;
            }
        }
        didStr = didStr.toUpperCase();
        LogUtil.v("didStr: " + didStr);

        // Decoded with the platform default charset.
        tokenStr = new String(token);

        //字节数组转整型数组
        contentInt = new int[content.length];
        for (int i = 0; i < contentInt.length; i++) {
            contentInt[i] = content[i] & 0xff;
        }
        // Returns with the frame parts stored when the reply carries no content.
        if (contentInt.length == 0) {
            return;
        }
        LogUtil.v("contentInt[0]" + contentInt[0]);
        switch (contentInt[0]) {
            case 0x03:// 设备版本获取
                LogUtil.v("设备版本获取");
                // Needs 4 content bytes because the version pair sits at 2 and 3; dev_type and
                // dev_version change only when their code is 0x01, and otherwise keep their
                // previous values.
                if (content.length < 4) {
                    break;
                }
                if (contentInt[1] == 0x01) {
                    dev_type = "示例净水器MJSQ3S0";
                }
                LogUtil.v("设备类型:" + dev_type);

                // content[3] goes first, so the wire pair reaches byte2Int in reverse, as with
                // every 2-byte field below.
                byte[] devVersionTemp = new byte[2];
                devVersionTemp[0] = content[3];
                devVersionTemp[1] = content[2];
                if (ByteUtils.byte2Int(devVersionTemp) == 0x01) {
                    dev_version = "第一版";
                }
                LogUtil.v("设备版本:" + dev_version);
                break;

            case 0x01:// 全局状态获取
                LogUtil.v("全局状态");
                // Indices up to 39 are read below, so fewer than 40 content bytes skips the whole
                // update.
                if (content.length < 40) {
                    break;
                }
                wifi_signal = contentInt[1];
                LogUtil.v("wifi_signal:" + wifi_signal);

                byte[] stateTemp = new byte[2];
                stateTemp[0] = content[3];
                stateTemp[1] = content[2];
                int state = ByteUtils.byte2Int(stateTemp);
                LogUtil.v("state:" + state);
                // Turns the 16-bit status word into binary text; e.g. state 5 gives 101.
                String stateStr = Integer.toBinaryString(state);
                LogUtil.v("state binary:" + stateStr);

                // 二进制字符串右对齐填入16位状态数组
                int[] stateInt = new int[16];
                for (int i = 0; i < stateInt.length; i++) {
                    stateInt[i] = 0;
                }
                // Digits are copied from the right, so bit 0 lands in stateInt[15] and missing
                // high bits stay 0. With 101, stateInt[13] and stateInt[15] are 1, making
                // powerState and uf_rinseState 1 and sw_inState 0.
                for (int i = stateStr.length() - 1, j = stateInt.length - 1; i >= 0; i--, j--) {
                    stateInt[j] = Integer.parseInt(String.valueOf(stateStr.charAt(i)));
                }
                LogUtil.v("stateInt=" + stateInt.toString());

                // Bits 0 to 12 map to the fields below, and stateInt[0] to stateInt[2] are not
                // read.
                powerState = stateInt[15];
                LogUtil.v("电源状态:" + powerState);
                sw_inState = stateInt[14];
                LogUtil.v("进水阀状态:" + sw_inState);
                uf_rinseState = stateInt[13];
                LogUtil.v("UF冲洗状态:" + uf_rinseState);
                ro_rinseState = stateInt[12];
                LogUtil.v("RO冲洗状态:" + ro_rinseState);
                wsState = stateInt[11];
                LogUtil.v("制水状态:" + wsState);
                hydState = stateInt[10];
                LogUtil.v("缺水状态:" + hydState);
                overhaulState = stateInt[9];
                LogUtil.v("检修状态:" + overhaulState);
                leakState = stateInt[8];
                LogUtil.v("漏液状态:" + leakState);
                lpState = stateInt[7];
                LogUtil.v("水压过低状态：" + lpState);
                hpState = stateInt[6];
                LogUtil.v("水压过高状态：" + hpState);
                no_closeState = stateInt[5];
                LogUtil.v("不关水状态:" + no_closeState);
                no_outputState = stateInt[4];
                LogUtil.v("不出水状态:" + no_outputState);
                uf_mw = stateInt[3];
                LogUtil.v("UF制水状态：" + uf_mw);
                byte[] tdsinTemp = new byte[2];
                tdsinTemp[0] = content[5];
                tdsinTemp[1] = content[4];
                tds_in = ByteUtils.byte2Int(tdsinTemp);
                LogUtil.v("原水TDS值:" + tds_in);
                byte[] tdsoutTemp = new byte[2];
                tdsoutTemp[0] = content[7];
                tdsoutTemp[1] = content[6];
                tds_out = ByteUtils.byte2Int(tdsoutTemp);
                LogUtil.v("净水TDS值:" + tds_out);
                // The two totals use 4 bytes each, content[8] to [11] and content[12] to [15],
                // reversed like the 2-byte fields.
                byte[] ufTemp = new byte[4];
                ufTemp[0] = content[11];
                ufTemp[1] = content[10];
                ufTemp[2] = content[9];
                ufTemp[3] = content[8];
                uf_flow = ByteUtils.byte2Int(ufTemp);
                LogUtil.v("实时超滤水累计流量:" + uf_flow);

                byte[] roTemp = new byte[4];
                roTemp[0] = content[15];
                roTemp[1] = content[14];
                roTemp[2] = content[13];
                roTemp[3] = content[12];
                ro_flow = ByteUtils.byte2Int(roTemp);
                LogUtil.v("实时纯净水累计流量:" + ro_flow);
                byte[] wpTemp = new byte[2];
                wpTemp[0] = content[17];
                wpTemp[1] = content[16];
                wp = ByteUtils.byte2Int(wpTemp);
                LogUtil.v("实时水压:" + wp);
                byte[] modeTemp = new byte[2];
                modeTemp[0] = content[19];
                modeTemp[1] = content[18];
                uf_mode = ByteUtils.byte2Int(modeTemp);
                // A uf_mode of 0 is logged as automatic rinsing disabled, and any other value is
                // logged as the interval.
                if (uf_mode == 0) {
                    LogUtil.v("UF冲洗模式:禁止自动冲洗");
                } else {
                    LogUtil.v("UF冲洗模式:" + uf_mode);
                }

                // The five meters fill content[20] to [39] in 4-byte steps: meter N's flow starts
                // at 20 + 4(N-1) and its rt value two bytes later, e.g. fm3 flow at 28-29 and rt
                // at 30-31.
                byte[] fm1flowTmp = new byte[2];
                fm1flowTmp[0] = content[21];
                fm1flowTmp[1] = content[20];
                fm1_flow = ByteUtils.byte2Int(fm1flowTmp);
                LogUtil.v("fm1_flow:" + fm1_flow);

                byte[] fm1rtTmp = new byte[2];
                fm1rtTmp[0] = content[23];
                fm1rtTmp[1] = content[22];
                fm1_rt = ByteUtils.byte2Int(fm1rtTmp);
                LogUtil.v("fm1_rt:" + fm1_rt);
                byte[] fm2flowTmp = new byte[2];
                fm2flowTmp[0] = content[25];
                fm2flowTmp[1] = content[24];
                fm2_flow = ByteUtils.byte2Int(fm2flowTmp);
                LogUtil.v("fm2_flow:" + fm2_flow);

                byte[] fm2rtTmp = new byte[2];
                fm2rtTmp[0] = content[27];
                fm2rtTmp[1] = content[26];
                fm2_rt = ByteUtils.byte2Int(fm2rtTmp);
                LogUtil.v("fm2_rt:" + fm2_rt);
                byte[] fm3flowTmp = new byte[2];
                fm3flowTmp[0] = content[29];
                fm3flowTmp[1] = content[28];
                fm3_flow = ByteUtils.byte2Int(fm3flowTmp);
                LogUtil.v("fm3_flow:" + fm3_flow);

                byte[] fm3rtTmp = new byte[2];
                fm3rtTmp[0] = content[31];
                fm3rtTmp[1] = content[30];
                fm3_rt = ByteUtils.byte2Int(fm3rtTmp);
                LogUtil.v("fm3_rt:" + fm3_rt);
                byte[] fm4flowTmp = new byte[2];
                fm4flowTmp[0] = content[33];
                fm4flowTmp[1] = content[32];
                fm4_flow = ByteUtils.byte2Int(fm4flowTmp);
                LogUtil.v("fm4_flow:" + fm4_flow);

                byte[] fm4rtTmp = new byte[2];
                fm4rtTmp[0] = content[35];
                fm4rtTmp[1] = content[34];
                fm4_rt = ByteUtils.byte2Int(fm4rtTmp);
                LogUtil.v("fm4_rt:" + fm4_rt);
                byte[] fm5flowTmp = new byte[2];
                fm5flowTmp[0] = content[37];
                fm5flowTmp[1] = content[36];
                fm5_flow = ByteUtils.byte2Int(fm5flowTmp);
                LogUtil.v("fm5_flow:" + fm5_flow);

                byte[] fm5rtTmp = new byte[2];
                fm5rtTmp[0] = content[39];
                fm5rtTmp[1] = content[38];
                fm5_rt = ByteUtils.byte2Int(fm5rtTmp);
                LogUtil.v("fm5_rt:" + fm5_rt);
                break;

            case 0x02:// 工作控制
                LogUtil.v("工作控制");
                // Control replies change no fields: content[1] equal to 0 is logged as success,
                // and a further 0x01 at content[2] is logged as an invalid command.
                if (contentInt.length < 2) {
                    break;
                }

                if (contentInt[1] == 0x00) {
                    LogUtil.v("执行成功");
                } else if (contentInt.length > 2 && contentInt[2] == 0x01) {
                    LogUtil.v("命令无效，无效中继控制数据包可能不做应答");
                } else {
                    LogUtil.v("其他错误");
                }
                break;

            // Other command codes keep the frame parts already stored but decode nothing.
            default:
                break;
        }


    }
}
