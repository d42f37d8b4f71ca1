/*
 * Repeatedly scans the local network for devices over UDP and lists them. Each round runs
 * getDidToken, which obtains a device id and token, stores a bean under that id in deviceMap and
 * sends a device-info request via getDeviceInfo; the reply, after retries counted by times, fills
 * in the bean's type, and reloadView redraws the list and posts the next round after 500 ms. The
 * static isStop flag, set on pause, stop and finish, halts the chain at its next step and sets
 * isScanEnded so onResume can restart it. Tapping any listed device shows a toast and closes the
 * screen.
 */
package com.dalmenix.bywaterpurifier;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.bean.LocalDeviceBean;
import com.by.constants.UDPConstants;
import com.by.constants.UDPReplyConstants;
import com.by.tools.udp.UDPManager;
import com.by.tools.udp.UDPOperate;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.adapter.LocalDeviceAdapter;

@ContentView(R.layout.activity_intranet_device)
public class IntranetDeviceActivity extends BaseActivity {


    /**
     * Retry budget for device-info requests. It is set to -1 when a reply header matches, which
     * skips retrying, and reset to 3 once a reply is processed or the budget is used up.
     */
    private int times = 3;
    /**
     * Request bytes built in getDidToken's success path and resent unchanged by every
     * getDeviceInfo retry.
     */
    private byte[] data;

    /**
     * Static, so shared by every instance of this activity.
     */
    private static boolean isStop = false;

    private Handler handler;

    ArrayList<LocalDeviceBean> arrayList;

    UDPOperate udpOperate;

    @ViewInject(R.id.listview)
    private ListView listview;

    /**
     * Keyed by device id; finding the same id again replaces its bean, so the type is empty until
     * the next info reply sets it.
     */
    private Map<String, LocalDeviceBean> deviceMap;

    private int cnt;
    /**
     * Retries left for getDidToken after errors; reset to 6 on each success and before each round,
     * so the first attempt plus six retries can fail before scanning gives up.
     */
    private int getDidTimes = 6;
    private TimerTask task;
    private String previousDid;
    /**
     * Set when a scan round ends because the screen was paused or stopped; onResume starts a new
     * one.
     */
    private boolean isScanEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        udpOperate = new UDPOperate();
        arrayList = new ArrayList<LocalDeviceBean>();
        deviceMap = new HashMap<String, LocalDeviceBean>();
        // Cleared here because the static flag may still be true from an earlier instance that
        // finished.
        isStop = false;
        cnt = 0;
        handler = new Handler();
        start();
    }

    @Event(R.id.ivAddDevice)
    private void back2Setting(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // Only a round that ended on isStop is restarted; a chain still running is left to
        // continue, so no second scan runs beside it.
        if (isScanEnded) {
            isScanEnded = false;
            start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pending retry and the 500 ms rescan check this flag. onResume clears it and starts
        // scanning again if a round ended on it.
        isStop = true;
    }

    private void start() {
        getDidToken();
    }

    private void stop() {
        isStop = true;
    }

    /**
     * Lists the discovered beans in arrayList, rebuilds the list adapter, then starts another
     * discovery round after 500 ms. Scanning repeats until isStop is set.
     */
    private void reloadView() {
        LogUtil.v("deviceMap size= " + deviceMap.size());
        // The list is rebuilt from the whole map each time, so it shows every id seen since
        // onCreate, in the map's iteration order.
        arrayList.clear();
        previousDid = null;
        Set<String> keys = deviceMap.keySet();
        for (String did : keys) {
            LogUtil.v(did);

            if (previousDid != did) {
                LocalDeviceBean bean = deviceMap.get(did);
                arrayList.add(bean);
            }
            previousDid = did;
        }
        LocalDeviceAdapter adapter = new LocalDeviceAdapter(this, arrayList);
        listview.setAdapter(adapter);
        // Every position gives the same result; the tapped bean is not read here.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(IntranetDeviceActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Each new round gets a fresh getDidTimes budget, and getDidToken checks isStop first, so
        // a pause within these 500 ms ends the chain there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDidTimes = 6;
                getDidToken();
            }
        }, 500);
    }

    private void getDeviceInfo() {

        // Marking the round ended instead of sending lets onResume begin a fresh round.
        if (isStop) {
            isScanEnded = true;
        } else {
            udpOperate.sendAndListen(data, new UDPManager.OnSendAndListenCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    // A reply starting with the bytes -86 then -126 sets times to -1, which passes
                    // both checks below and goes on to parse it.
                    if (data[0] == -86) {
                        if (data[1] == -126) {
                            LogUtil.v("通信 truedata[0] : " + data[0] + "data[1] : " + data[1]);
                            times = -1;
                        } else if (data[1] == -126) {
                            LogUtil.v("通信 truedata[0] : " + data[0] + "data[1] : " + data[1]);
                            times = -1;
                        } else {
                            LogUtil.v("通信 falsedata[0] : " + data[0] + "data[1] : " + data[1]);
                        }
                    } else {
                        LogUtil.v("通信 falsedata[0] : " + data[0] + "data[1] : " + data[1]);
                    }
                    // After a non-matching reply the request is resent while times > 0. Once the
                    // budget is used up, the reply is dropped and the next round starts.
                    if (times > 0) {
                        // Trace from times 3: three non-matching replies in a row cause three
                        // resends, and a fourth finds times at 0 and ends the round.
                        times--;
                        getDeviceInfo();
                        return;
                    }
                    if (times == 0) {
                        times = 3;
                        reloadView();
                        return;
                    }
                    times = 3;
                    // The device id and type are then read from static fields of
                    // UDPReplyConstants.
                    UDPReplyConstants.splitArray(data);
                    String dev_type = UDPReplyConstants.dev_type;
                    String didStr = UDPReplyConstants.didStr;
                    LocalDeviceBean bean = deviceMap.get(didStr);
                    // This return posts no next round and leaves isScanEnded false, so scanning
                    // halts and onResume does not restart it.
                    if (bean == null) {
                        return;
                    }

                    bean.setDeviceType(dev_type);
                    deviceMap.put(didStr, bean);
                    reloadView();
                }

                @Override
                public void onError(String msg) {
                    System.out.println("<><><><><>><>>>444444444444444444444444");
                    LogUtil.v("发送或监听失败");
                    // Errors retry only while budget remains. Once times reaches 0, the next round
                    // starts.
                    if (times > 0) {
                        times--;
                        ByToastUtils.Show("正在尝试读取设备信息...", 2);
                        getDeviceInfo();
                    } else {
                        times = 3;
                        reloadView();
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Setting isStop makes pending callbacks and the posted rescan end the chain instead of
        // sending more requests.
        stop();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    private void getDidToken() {
        if (isStop) {
            isScanEnded = true;
        } else {

            cnt++;
            udpOperate.getDiDTokenDntSendWifiCfg(getApplicationContext(), new UDPManager.OnConfigInfoCallback() {
                @Override
                public void onSuccess() {
                    // Checked again because the pause may have come while the request was pending.
                    if (isStop) {
                        isScanEnded = true;
                    } else {
                        getDidTimes = 6;

                        System.out.println("<><><><><>><>>>接收成功5" );
                        LogUtil.v("接收成功");
                        data = UDPConstants.composeArray();
                        // Did and token are read from preferences under udp_did and udp_token,
                        // with empty-string defaults.
                        String tokenStr = (String) BySPUtils.get(x.app(), "", "udp_token", "");
                        String didStr = (String) BySPUtils.get(x.app(), "", "udp_did", "");
                        LocalDeviceBean bean = new LocalDeviceBean();
                        bean.setDid(didStr);
                        bean.setToken(tokenStr);
                        deviceMap.put(didStr, bean);
                        LogUtil.v("didStr＝ " + didStr);
                        // Length and content are set on UDPConstants before composing, so data
                        // holds the device-info request that getDeviceInfo sends.
                        UDPConstants.setLength(new byte[]{34, 0});
                        UDPConstants.setContent(new byte[]{0x03, 0});
                        data = UDPConstants.composeArray();
                        getDeviceInfo();
                    }
                }

                @Override
                public void onError(String msg) {
                    LogUtil.v(msg);
                    if (isStop) {
                        isScanEnded = true;
                    } else {
                        if (getDidTimes > 0) {
                            getDidTimes--;
                            ByToastUtils.Show("尝试读取局域网设备...", 3);
                            getDidToken();
                        } else {
                            // No retry follows this toast and isScanEnded is not set, so scanning
                            // stays stopped and onResume will not restart it.
                            ByToastUtils.Show("局域网内无设备", 3);
                        }
                    }
                }
            });
        }
    }
}
