/*
 * Makes UDPHelperTask's result hooks reach the app: each override logs through the base class,
 * then posts a Message to a main-looper handler that calls the matching UDPManager callback. A
 * successful configInfo reply is first decoded in place, and its MAC, device id and token fields
 * are stored in AqDeviceInfo and through BySPUtils.
 */
package com.by.tools.udp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.by.utils.BySPUtils;

import java.io.UnsupportedEncodingException;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class UDPTasker extends UDPHelperTask{

    private static class UDPTaskerHolder {
        private static UDPTasker instance = new UDPTasker();
    }

    private UDPTasker(){

    }

    public  static UDPTasker getInstance(){
        return UDPTaskerHolder.instance;
    }

    /**
     * Created when the class loads and bound to the main looper, so worker threads can post to it
     * while handling always happens on the main thread.
     */
    private static final UdpHandler sHandler = new UdpHandler();

    /**
     * Message codes must stay distinct, because handleMessage routes on them and casts obj by
     * code: errors carry a String and successes a byte[].
     */
    private static final int BASE = 10000;

    /**
     * configInfo 结果
     */
    private static final int CONFIG_ERROR = BASE + 1;
    private static final int CONFIG_SUCCESS = BASE + 2;

    /**
     * sendAndListen 结果
     */
    private static final int SENDANDLISTEN_ERROR = BASE + 11;
    private static final int SENDANDLISTEN_SUCCESS = BASE + 12;

    @Override
    protected void configInfoError(String ex) {
        super.configInfoError(ex);
        Message msg = sHandler.obtainMessage(CONFIG_ERROR, ex);
        msg.sendToTarget();
    }

    @Override
    protected void configInfoSuccess(byte[] result) {
        super.configInfoSuccess(result);
        // Decoding XORs result in place, so the array posted next holds the decoded bytes.
        saveUDPDidMessage(result, result.length);
        Message msg = sHandler.obtainMessage(CONFIG_SUCCESS, result);
        msg.sendToTarget();
    }

    @Override
    protected void sendAndListenError(String ex) {
        super.sendAndListenError(ex);
        Message msg = sHandler.obtainMessage(SENDANDLISTEN_ERROR, ex);
        msg.sendToTarget();
    }

    @Override
    protected void sendAndListenSuccess(byte[] result) {
        super.sendAndListenSuccess(result);
        Message msg = sHandler.obtainMessage(SENDANDLISTEN_SUCCESS, result);
        msg.sendToTarget();
    }

    /**
     * 解析并保存Did等等数据
     *
     * 收到的数据每个字节与0xA5异或, 最后两个字节为校验和,
     * 其余为以\n分隔的行: m<mac>, u<did>, p<token>
     *
     * @param data 收到的数据
     * @param length 数据长度
     */
    private void saveUDPDidMessage(byte[] data, int length) {
        // Null data, fewer than two bytes (no room for the checksum) or a length past the array
        // end are ignored silently.
        if (data == null || length < 2 || length > data.length) {
            return;
        }
        /**
         * 异或操作
         */
        for (int i = 0; i < length; i++)
            data[i] ^= 0xa5;
        /**
         * 校验码判断
         */
        int correctcode = 0;
        int cloudcode = 0;
        // The checksum is taken after the XOR: each decoded byte except the last two is added as a
        // signed value, because 0x00 | data[i] keeps the sign extension, and the sum is then cut
        // to 16 bits. Example: decoded bytes 'u' and '1' are 0x75 and 0x31, which sum to 0xA6, so
        // the trailer must decode to 0x00, 0xA6.
        for (int i = 0; i < length - 2; i++) {
            correctcode += (0x00 | data[i]);
        }
        correctcode = (correctcode & 0x0000ffff);
        // The last two decoded bytes form the expected sum, high byte first.
        cloudcode = ((0x00 | data[length - 2]) << 8) & 0x0000ff00;
        cloudcode |= (0x000000ff & data[length - 1]);

        if (correctcode == cloudcode) {
            String packStr = null;
            try {
                packStr = new String(data, 0, length - 2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (packStr == null) {
                return;
            }

            /**
             * infomation is seperated by \n
             * separate code here
             */
            String[] packLine = packStr.split("\n");
            for (String line : packLine) {
                // Stray carriage returns are removed so CRLF lines parse like LF lines; empty
                // lines are then skipped.
                String cleanLine = line.replace("\r", "");
                /**
                 * IMPORTANT ! first Character is key !
                 */
                if (cleanLine.length() < 1)
                    continue;

                // Everything after the key character is the value, which may be empty; unknown
                // keys are ignored, and the token is stored here only through BySPUtils.
                String value = cleanLine.substring(1);
                switch (cleanLine.charAt(0)) {
                    case 'm':
                        AqDeviceInfo.mMacAddress = value;
                        break;
                    case 'u':
                        AqDeviceInfo.mDidStr = value;
                        LogUtil.v("config info did : " + value);
                        BySPUtils.put(x.app(),"", "udp_did", value);
                        break;
                    case 'p':
                        LogUtil.v("config info token received");
                        BySPUtils.put(x.app(), "","udp_token", value);
                        break;
                    default:
                        break;
                }


            }
        }
    }

    /**
     * 主线程循环Handler处理类
     */
    static final class UdpHandler extends Handler {

        private UdpHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONFIG_ERROR:
                    UDPManager.getInstance().setConfigInfoError((String) msg.obj);
                    break;
                case CONFIG_SUCCESS:
                    UDPManager.getInstance().setConfigInfoSuccess();
                    break;
                case SENDANDLISTEN_ERROR:
                    UDPManager.getInstance().setSendAndListenError((String) msg.obj);
                    break;
                case SENDANDLISTEN_SUCCESS:
                    UDPManager.getInstance().setSendAndListenSuccess((byte[]) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


}
