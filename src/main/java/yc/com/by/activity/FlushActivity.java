/*
 * Hosts a title fragment and two flush fragments, and turns their callbacks into UDP commands to
 * the device. A flush click builds a packet in the shared static UDPConstants builder and sends it
 * through one UDPOperate. On reply it parses the packet into UDPReplyConstants, records a
 * timestamp and tells the matching fragment to count down. The confirm button sends the chosen
 * interval only when it differs from the one saved in preferences. The fields data and times are
 * shared by both flush paths and the save path, so only one exchange should be running at a time.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.by.base.BaseActivity;
import com.by.constants.UDPConstants;
import com.by.constants.UDPReplyConstants;
import com.by.tools.udp.UDPManager;
import com.by.tools.udp.UDPOperate;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.utils.TimeStampUtils;
import com.dalmenix.bywaterpurifier.R;

import f21.com.by.fragment.ROFlushFragment;
import f21.com.by.fragment.TitleFlushFragment;
import f21.com.by.fragment.UFFlushFragment;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_flush)
public class FlushActivity extends BaseActivity implements TitleFlushFragment.onBackClickListener,UFFlushFragment.onUFFlushClick,UFFlushFragment.onUFChooseClick,ROFlushFragment.onROFlushClick,ROFlushFragment.onROChooseClick {
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private UFFlushFragment ufFlushFragment;
    private ROFlushFragment roFlushFragment;
    @ViewInject(R.id.sureFlush)
    private Button btnSave;
    /**
     * Interval chosen in the UF fragment, starting at 1. That is also the default read for
     * flush_time in sureBtn, so on a fresh install saving without making a choice just closes the
     * screen.
     */
    private int timing = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        udpOperate = new UDPOperate();
        ufFlushFragment = new UFFlushFragment();
        roFlushFragment = new ROFlushFragment();
        // Adds all three fragments in one transaction. The two flush fragments are kept in fields
        // because the send paths later call setDoingState and countDown on them.
        fragmentManager.beginTransaction().add(R.id.titleLl, new TitleFlushFragment()).add(R.id.ufFlushLl, ufFlushFragment).add(R.id.roFlushLl, roFlushFragment).commit();
        times = 3;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onUFTimeChooseClick(int time) {
        timing = time;
    }

    private UDPOperate udpOperate;
    /**
     * Last composed packet. Every send path overwrites it, so it only holds the packet of the most
     * recent request.
     */
    private byte[] data;
    /**
     * Retries left for the current flush. Each click resets it to 3 and onError decrements it
     * before resending, so one click can send up to four packets: the first, then retries as times
     * drops to 2, 1 and 0.
     */
    private int times;

    @Override
    public void onUFClick(View v) {
        times = 3;
        UDPConstants.setContent(new byte[]{0x02, 0x11});
        sendUFUDPMsg();
    }

    @Override
    public void onROClick(View v) {
        times = 3;
        UDPConstants.setContent(new byte[]{0x02, 0x21});
        sendROUDPMsg();
    }

    private void sendROUDPMsg() {
        // The UDPConstants builder is static and shared, so length and content must both be set
        // before composeArray reads them.
        byte[] length = new byte[2];
        length[0] = (byte) 0x22;
        UDPConstants.setLength(length);
        UDPConstants.setContent(new byte[]{0x02, 0x21});
        data = UDPConstants.composeArray();
        // Device id saved under udp_did. An empty value, which is also the default when none is
        // saved, shows a toast and sends nothing.
        String did = ((String) BySPUtils.get(x.app(), "", "udp_did", ""));
        long diffTime = 100000L;
        if ("".equals(did)) {
            ByToastUtils.Show("未连接设备");
        } else if (diffTime < 600L) {
            ByToastUtils.Show("冲洗频繁");
        } else {
            ByToastUtils.Show("正在尝试冲洗...");
            // Marks the RO fragment as busy before the asynchronous send starts.
            roFlushFragment.setDoingState();
            udpOperate.sendAndListen(data,
                    new UDPManager.OnSendAndListenCallback() {

                        @Override
                        public void onSuccess(byte[] msg) {

                            // Parses the reply into static fields of UDPReplyConstants, which the
                            // check below reads.
                            UDPReplyConstants.splitArray(msg);
                            // If either rinse state is 1, udp_flush_time is stamped. Otherwise the
                            // retry counter is reset and getFlushState is called.
                            if (UDPReplyConstants.uf_rinseState == 1 || UDPReplyConstants.ro_rinseState == 1) {
                                BySPUtils.put(x.app(), null, "udp_flush_time", TimeStampUtils.getCurrentStamp());
                                ByToastUtils.Show("正在进行冲洗！");
                            } else {
                                ByToastUtils.Show("已发送冲洗指令！");
                                times = 3;
                                getFlushState();
                            }
                            // Stamped on every successful reply whichever branch ran, and the
                            // fragment countdown starts in both cases.
                            BySPUtils.put(x.app(), null, "last_ro_flush_time", TimeStampUtils
                                    .getCurrentStamp());
                            roFlushFragment.countDown();
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtil.v("发送或监听失败");
                            // Resends by calling this method again, which recomposes the packet
                            // and rereads the device id. Only a click or a non-rinsing reply
                            // resets the counter.
                            if (times > 0) {
                                times--;
                                ByToastUtils.Show("正在尝试冲洗...");
                                sendROUDPMsg();
                            } else {
                                ByToastUtils.Show("冲洗失败！");
                            }
                        }
                    });
        }
    }

    private void sendUFUDPMsg() {
        byte[] length = new byte[2];
        length[0] = (byte) 0x22;
        UDPConstants.setLength(length);
        UDPConstants.setContent(new byte[]{0x02, 0x11});
        data = UDPConstants.composeArray();
        String did = ((String) BySPUtils.get(x.app(), "", "udp_did", ""));
        long diffTime = 100000L;
        if ("".equals(did)) {
            ByToastUtils.Show("未连接设备");
        } else if (diffTime < 600L) {
            ByToastUtils.Show("冲洗频繁");
        } else {
            ByToastUtils.Show("正在尝试冲洗...");

            // Same flow as sendROUDPMsg, but with UF content, the last_uf_flush_time key and the
            // UF fragment.
            ufFlushFragment.setDoingState();
            udpOperate.sendAndListen(data,
                    new UDPManager.OnSendAndListenCallback() {

                        @Override
                        public void onSuccess(byte[] msg) {

                            UDPReplyConstants.splitArray(msg);
                            if (UDPReplyConstants.uf_rinseState == 1 || UDPReplyConstants.ro_rinseState == 1) {
                                BySPUtils.put(x.app(), null, "udp_flush_time", TimeStampUtils.getCurrentStamp());
                                ByToastUtils.Show("正在进行冲洗！");
                            } else {
                                ByToastUtils.Show("已发送冲洗指令！");
                                times = 3;
                                getFlushState();
                            }
                            BySPUtils.put(x.app(), null, "last_uf_flush_time", TimeStampUtils
                                    .getCurrentStamp());
                            ufFlushFragment.countDown();
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtil.v("发送或监听失败");
                            if (times > 0) {
                                times--;
                                ByToastUtils.Show("正在尝试冲洗...");
                                sendUFUDPMsg();
                            } else {
                                ByToastUtils.Show("冲洗失败！");
                            }
                        }
                    });
        }
    }

    private void getFlushState() {
    }

    @Override
    public void onROOpportunityChooseClick(CompoundButton compoundButton, boolean isChecked) {
        // Each known option is forced back to a fixed state, accumulateWater off and the rest on,
        // with a toast, so the user cannot change these choices. Other ids are ignored.
        switch (compoundButton.getId()) {
            case R.id.accumulateWater:
                compoundButton.setChecked(false);
                ByToastUtils.Show("此选项暂不能修改");
                break;
            case R.id.makingWater:
                compoundButton.setChecked(true);
                ByToastUtils.Show("此选项暂不能修改");
                break;
            case R.id.startBoot:
                compoundButton.setChecked(true);
                ByToastUtils.Show("此选项暂不能修改");
                break;
            case R.id.shortageWater:
                compoundButton.setChecked(true);
                ByToastUtils.Show("此选项暂不能修改");
                break;
        }
    }

    @Event(R.id.sureFlush)
    private void sureBtn(View view) {
        boolean isChange=true;
        // Only 1, 7 and 15 set a packet. For any other value nothing is set here, and composeArray
        // uses whatever length and content were set last.
        switch (timing) {
            case 1:
                byte[] length = new byte[2];
                length[0] = (byte) 0x24;
                UDPConstants.setLength(length);
                UDPConstants.setContent(new byte[]{0x02, 0x71, 0x18, 0x00});
                break;
            case 7:
                length = new byte[2];
                length[0] = (byte) 0x24;
                UDPConstants.setLength(length);
                UDPConstants.setContent(new byte[]{0x02, 0x71, (byte) 0xA8, 0x00});
                break;
            case 15:
                length = new byte[2];
                length[0] = (byte) 0x24;
                UDPConstants.setLength(length);
                UDPConstants.setContent(new byte[]{0x02, 0x71, (byte) 0x68, 0x01});
                break;
        }
        data = UDPConstants.composeArray();
        // Previously saved choice, defaulting to 1. When the selection is unchanged the screen
        // closes without sending anything.
        int oldDayChoose= (Integer) BySPUtils.get(x.app(),null,"flush_time",1);
        if (timing == oldDayChoose){
            isChange=false;
        }

        if (isChange){
            // Disabled while waiting so a second tap cannot send again. onError re-enables it and
            // restores the label.
            btnSave.setEnabled(false);
            btnSave.setText("正在保存中...");
            udpOperate.sendAndListen(data,
                    new UDPManager.OnSendAndListenCallback() {

                        @Override
                        public void onSuccess(byte[] msg) {
                            UDPReplyConstants.splitArray(msg);

                            // The new choice is stored only after the device replies, so a failed
                            // send leaves the saved value unchanged.
                            BySPUtils.put(x.app(),"","flush_time",timing);
                            ByToastUtils.Show("保存成功");
                            finish();
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtil.v("发送或监听失败");
                            btnSave.setEnabled(true);
                            btnSave.setText("保存");
                            ByToastUtils.Show("保存失败");
                        }
                    });
        }else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
