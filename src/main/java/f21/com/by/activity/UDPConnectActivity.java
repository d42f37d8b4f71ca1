/*
 * UDP test screen for a device link. onCreate stores length, serial, content and checksum fields
 * in the static UDPConstants. sendAndListen later builds a packet from them with composeArray,
 * sends it through UDPOperate and shows the reply as hex. oneConfig passes the current Wi-Fi name
 * and address, a fixed password and a hidden-network flag to getDiDToken, and on success logs the
 * did read back from preferences.
 */
package f21.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPConstants;
import com.by.constants.UDPReplyConstants;
import com.by.tools.udp.UDPManager;
import com.by.tools.udp.UDPOperate;
import com.by.utils.BYWifiUtils;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_udptest)
public class UDPConnectActivity extends BaseActivity {
    @ViewInject(R.id.testBtn)
    private Button sendBtn;

    @ViewInject(R.id.content)
    private TextView content;

    byte[] data;

    private UDPOperate operate;

    int[] result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        operate = new UDPOperate();

        // Each field is two bytes. Only the first byte of length and of content is set; the other
        // bytes stay zero because new Java arrays are zero-filled.
        byte[] length = new byte[2];
        length[0] = 0x22;
        UDPConstants.setLength(length);
        UDPConstants.setSn(new byte[2]);
        byte[] cBytes = new byte[2];
        cBytes[0] = 1;
        UDPConstants.setContent(cBytes);
        UDPConstants.setSum(new byte[2]);
    }

    @Event(R.id.testBtn)
    private void sendMsg(View v) {
    }

    private void sendUDPMsg() {
    }


    @Event(R.id.oneConfig)
    private void oneConfig(View v) {
        String WifiPsd = "123456789";
        boolean isHideAddress = true;
        String WifiName = BYWifiUtils.getWifiName(getApplicationContext());
        String wifiAddress = BYWifiUtils.getWifiAddress(getApplicationContext());
        operate.getDiDToken(getApplicationContext(), WifiName, WifiPsd, wifiAddress, isHideAddress, new UDPManager.OnConfigInfoCallback() {

            @Override
            public void onSuccess() {
                String didStr = (String) BySPUtils.get(x.app(), "", "udp_did", "");
                LogUtil.i("获取did+token成功, didStr = " + didStr);
            }

            @Override
            public void onError(String ex) {
                LogUtil.i("did+ token 失败" + ex);
            }
        });
    }


    @Event(R.id.sendAndListen)
    private void sendAndListen(View v) {
        LogUtil.i("sendAndListen");

        // The did and token are written before the packet is composed and sent. They overwrite any
        // values stored earlier under these keys.
        BySPUtils.put(x.app(), null, "udp_did", "D00100000004C155");
        BySPUtils.put(x.app(), null, "udp_token", "12345678ABCDEFGH");

        byte[] data = UDPConstants.composeArray();
        operate.sendAndListen(data, new UDPManager.OnSendAndListenCallback() {
            @Override
            public void onSuccess(byte[] result) {
                // The reply arrives as raw bytes and is shown as a hex string in the content view.
                content.setText(UDPReplyConstants.bytesToHex(result));
            }

            @Override
            public void onError(String exception) {
                LogUtil.e(exception);
            }
        });
    }

}
