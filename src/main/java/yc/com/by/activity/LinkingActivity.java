/*
 * Runs the phone side of device Wi-Fi setup. On every resume it checks that the phone is on Wi-Fi,
 * reads the current network name and address, and passes them with the saved Wi-Fi password to
 * UDPOperate.getDiDToken. When that succeeds, it builds a read-device-info command through
 * UDPConstants and sends it with sendUDPMsg, which resends until a valid reply arrives or the
 * shared counter times runs out. A valid reply is split by UDPReplyConstants, and turn2Edit opens
 * EditDeviceActivity with the device type and the DID kept in preferences. Every failure path, and
 * the cancel link, ends the screen.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPConstants;
import com.by.constants.UDPReplyConstants;
import com.by.esp.LogEsp;
import com.by.tools.udp.UDPManager;
import com.by.tools.udp.UDPOperate;
import com.by.utils.BYWifiUtils;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_linking)
public class LinkingActivity extends BaseActivity {
    @ViewInject(R.id.logoImg)
    private ImageView logoImg;
    @ViewInject(R.id.ringImg)
    private ImageView ringImg;
    @ViewInject(R.id.quit)
    private TextView quitTv;

    /**
     * Replaced in onResume by the name of the connected network before anything is sent.
     */
    private String WifiName = "example-wifi";
    /**
     * Replaced in onCreate by the password saved under wifi_pd, which defaults to an empty string,
     * so this starting value is not what gets sent.
     */
    private String WifiPsd = "wifi-password";
    private boolean isHideAddress = true;
    private String wifiAddress;
    private UDPOperate udpOperate;
    /**
     * Command bytes built once in the getDiDToken success callback; sendUDPMsg resends this same
     * array on every retry.
     */
    private byte[] data;
    /**
     * Retry budget and outcome flag for sendUDPMsg. Starting at 2, it allows three sends in all. A
     * valid reply sets it to -1, which sends control to turn2Edit.
     */
    private int times = 2;
    /**
     * Filled from UDPReplyConstants.dev_type after a valid reply and passed on as deviceVersion.
     */
    private String deviceType;
    private String deviceDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @ViewInject fields are used straight after super.onCreate, so they must already be
        // injected by this point.
        super.onCreate(savedInstanceState);
        ByUIResizeUtils.setRelative(logoImg, 410, 410);
        ByUIResizeUtils.setRelative(ringImg, 471, 471);

        WifiPsd = (String) BySPUtils.get(x.app(), "", "wifi_pd", "");
        udpOperate = new UDPOperate();
        // A linear interpolator keeps the ring turning at a constant speed instead of easing at
        // the start and end of each cycle.
        Animation mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_ring);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);
        if (mRotateAnim != null) {
            ringImg.startAnimation(mRotateAnim);
        }

        // The span covers the whole text, so any tap on it stops the ring and closes the screen.
        SpannableString spanStr = new SpannableString("取消本次连接");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ringImg.clearAnimation();
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff0cc7be);//设置文字颜色
                ds.setUnderlineText(true);
                // TextPaint sizes are in raw pixels, not sp.
                ds.setTextSize(28);
            }
        }, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already gives quitTv.
        quitTv.append(spanStr);

        //  加下面两个方法，去掉ClickableSpan点击时的默认灰色背景
        quitTv.setMovementMethod(LinkMovementMethod.getInstance());
        quitTv.setFocusable(false);
        quitTv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断手机是否连接wifi
        if (!BYWifiUtils.isWifiConnected(getApplicationContext())) {
            LogEsp.v("wifi未连接");
            ByToastUtils.Show("wifi未连接");
            finish();
        } else {
            LogEsp.v("wifi连接");
            //获取wifi地址
            wifiAddress = BYWifiUtils.getWifiAddress(getApplicationContext());
            // The name and address are re-read on every resume, so the values sent always match
            // the network connected at that moment.
            WifiName = BYWifiUtils.getWifiName(getApplicationContext());
            LogEsp.v("当前wifi名称" + WifiName);
            LogEsp.v("当前wifi。。" + wifiAddress);
            ByToastUtils.Show("正在发送Wifi信息给设备,请稍等...", 2);
            // Reset before every call, so each attempt passes the same flag to getDiDToken.
            isHideAddress = true;
            udpOperate.getDiDToken(getApplicationContext(), WifiName, WifiPsd, wifiAddress, isHideAddress, new UDPManager.OnConfigInfoCallback() {
                @Override
                public void onSuccess() {

                    LogUtil.v("接收成功");
                    //组装读取设备信息的命令
                    byte[] length = {(byte) 0x22, 0};
                    // composeArray takes no arguments and builds from the values set just before
                    // it, so both setters must run first.
                    UDPConstants.setLength(length);
                    byte[] content = {(byte) 0x03, 0};
                    UDPConstants.setContent(content);
                    data = UDPConstants.composeArray();
                    ByToastUtils.Show("配置成功,正在读取设备信息...", 2);
                    // Starts the read with whatever is left in times.
                    sendUDPMsg();
                }

                @Override
                public void onError(String message) {
                    Log.v("getDiDToken onError ", message);
                    ByToastUtils.Show("配置失败,请重试", 3);
                    finish();
                }
            });
        }

    }

    private void sendUDPMsg() {
        // Every call goes through sendAndListen, and each callback either ends the flow or calls
        // this method again.
        udpOperate.sendAndListen(data, new UDPManager.OnSendAndListenCallback() {
            @Override
            public void onSuccess(byte[] reply) {
                // A reply counts as valid only when its first two bytes match the expected pair.
                // Any other reply is logged and counts as a failed attempt.
                if (reply[0] == (byte) 170 && reply[1] == (byte) 130) {
                    LogUtil.v("通信 truedata[0] : " + reply[0] + "" + "data[1] : " + reply[1]);
                    // -1 stops the retry branch below and routes the reply to parsing.
                    times = -1;
                } else if (reply[0] == (byte) 170 && reply[1] == (byte) 130) {
                    LogUtil.v("通信 truedata[0] : " + reply[0] + "" + "data[1] : " + reply[1]);
                    times = -1;
                } else {
                    LogUtil.v("通信 falsedata[0] : " + reply[0] + "" + "data[1] : " + reply[1]);
                }
                // Trace: times 2, bad reply → 1, resend; bad → 0, resend; bad → neither branch, so
                // the screen closes after three sends.
                if (times > 0) {
                    times--;
                    sendUDPMsg();
                } else if (times < 0) {
                    // splitArray parses the reply into UDPReplyConstants, and dev_type is read
                    // back right after.
                    UDPReplyConstants.splitArray(reply);
                    deviceType = UDPReplyConstants.dev_type;
                    turn2Edit();
                } else {
                    // 重试用完仍无有效回复
                    finish();
                    ByToastUtils.Show("配置失败", 4);
                }

            }

            @Override
            public void onError(String message) {
                LogUtil.v("发送或监听失败");
                // Send or listen errors use the same counter as bad replies, so any mix of the two
                // still stops after three sends.
                if (times > 0) {
                    times--;
                    ByToastUtils.Show("正在尝试读取设备信息...", 2);
                    sendUDPMsg();
                } else {
                    finish();
                    ByToastUtils.Show("配置失败", 4);
                }
            }
        });
    }

    @Override
    public void finish() {

        super.finish();
        // Because finish is overridden, every exit, including those from the UDP callbacks, slides
        // out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void turn2Edit() {
        Intent intent = new Intent(this, EditDeviceActivity.class);
        intent.putExtra("state", 3);
        Bundle bundle = new Bundle();
        bundle.putString("deviceVersion", deviceType);
        // The DID comes from the preference key udp_did, not from the reply just parsed.
        deviceDid = (String) BySPUtils.get(x.app(), "", "udp_did", "");
        bundle.putString("deviceID", deviceDid);

        intent.putExtra("data", bundle);
        startActivity(intent);
        finish();
        // This runs after finish(), which already set the left/right pair, so this later call
        // replaces it and the screen slides forward instead.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
