/*
 * Shows a fragment that lets the user pick a 1-, 7- or 15-day flush period and start a flush, and
 * shows how long a running flush has left. When the view is created, the period reported in
 * UDPReplyConstants.uf_mode (in hours) picks which box is checked, and uf_rinseState decides
 * whether the button starts in the busy state. While busy, countDown compares the stored
 * last_uf_flush_time with the current stamp once a second until UF_COUNT_TIME has passed. Period
 * choices and button taps go to the host activity only if it implements the matching interface,
 * and the isDoing flag blocks taps while a flush runs.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.by.base.BaseFragment;
import com.by.constants.UDPReplyConstants;
import com.by.utils.BySPUtils;
import com.by.utils.TimeStampUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 超滤冲洗选择控件
 */
@ContentView(value = R.layout.fragment_flush_uf)
public class UFFlushFragment extends BaseFragment {

    /**
     * The three boxes act as one single-choice group: the checked box is made unclickable so
     * tapping it again cannot leave nothing selected.
     */
    @ViewInject(R.id.oneCheckbox)
    private CheckBox time1;

    @ViewInject(R.id.sevenCheckbox)
    private CheckBox time7;

    @ViewInject(R.id.fifteenCheckbox)
    private CheckBox time15;

    @ViewInject(R.id.ufFlushBtn)
    private Button btnUfFlush;

    /**
     * Runs the one-second countdown ticks; every pending tick is removed in onDestroyView.
     */
    private Handler handler;
    /**
     * True while a flush is shown as running; flushBtnClick ignores taps while it is set.
     */
    private boolean isDoing = false;
    /**
     * Length of a flush, 120 in the units of TimeStampUtils.getCurrentStamp, checked against the
     * time since last_uf_flush_time.
     */
    public final long UF_COUNT_TIME = 60*2;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset here because the fragment object can outlive its view, so a stale true would keep
        // blocking the button.
        isDoing = false;

        handler = new Handler();

        // uf_mode is in hours, so 168 matches 7*24 and checks the 7-day box; any other value
        // reaches setOptions(0), which leaves the boxes as the layout set them.
        if(UDPReplyConstants.uf_mode==1*24){
            setOptions(1);
        }else if(UDPReplyConstants.uf_mode==7*24){
            setOptions(7);
        }else if(UDPReplyConstants.uf_mode==15*24){
            setOptions(15);
        }else{
            setOptions(0);
        }

        // When the device reports a rinse, countDown replaces the "正在冲洗中" text at once with the
        // time left, or resets the button if the flush is already over.
        if(UDPReplyConstants.uf_rinseState==1){
            setDoingState();
            countDown();
        }else{
            setNormalState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面销毁时停止倒计时, onViewCreated 会按冲洗状态重新开始
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置冲洗周期选项
     * @param option 周期天数：1、7、15
     */
    public void setOptions(int option) {
        // Only 1, 7 and 15 change anything. setChecked calls an attached OnCheckedChangeListener
        // when the state changes, and radioCheckClick only acts on the box that becomes checked.
        switch (option) {
            default:
                break;
            case 1:
                time1.setClickable(false);
                time1.setChecked(true);

                time7.setClickable(true);
                time7.setChecked(false);
                time15.setClickable(true);
                time15.setChecked(false);
                break;
            case 7:
                time1.setClickable(true);
                time1.setChecked(false);

                time7.setClickable(false);
                time7.setChecked(true);
                time15.setClickable(true);
                time15.setChecked(false);
                break;
            case 15:
                time1.setClickable(true);
                time1.setChecked(false);

                time7.setClickable(true);
                time7.setChecked(false);

                time15.setClickable(false);
                time15.setChecked(true);
                break;
        }
    }

    /**
     * 冲洗过程中启动
     */
    public void countDown() {

        isDoing = true;
        // With no stored time the default is 0, so elapsed equals the whole current stamp, which
        // is normally well past UF_COUNT_TIME, and the button resets at once.
        Long last_uf_flush_time = (Long) BySPUtils.get(x.app(), null, "last_uf_flush_time",Long.valueOf(0));
        Long curStamp = TimeStampUtils.getCurrentStamp();
        long elapsed_time=curStamp-last_uf_flush_time;
        LogUtil.i("last_ro_flush_time"+last_uf_flush_time);

        LogUtil.i("curStamp="+curStamp);
        LogUtil.i("elapsed_time="+elapsed_time);
        // This is the only way out of the loop: no new tick is posted once time is up.
        if(elapsed_time>=UF_COUNT_TIME){
            setNormalState();
        }else{
            // Example: last=1000 and cur=1050 give elapsed=50, so the button reads "冲洗中70".
            btnUfFlush.setText("冲洗中" + (UF_COUNT_TIME-elapsed_time));
            btnUfFlush.setAlpha(0.5f);
            // Each tick runs countDown again, which posts the next tick, so the loop runs through
            // the handler and not the call stack.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
        }
    }

    /**
     * 设置为冲洗中状态
     */
    public void setDoingState() {
        isDoing = true;
        btnUfFlush.setText("正在冲洗中");
        // Dimming only changes how the button looks; it can still be tapped, and isDoing is what
        // blocks the request.
        btnUfFlush.setAlpha(0.5f);
    }

    /**
     * 设置为初始状态
     */
    public void setNormalState() {
        isDoing = false;
        btnUfFlush.setText("立即冲洗");
        btnUfFlush.setAlpha(1f);
    }

    /*选择周期变化触发*/
    @Event(value = {R.id.oneCheckbox, R.id.sevenCheckbox, R.id.fifteenCheckbox}, type = CompoundButton.OnCheckedChangeListener.class)
    private void radioCheckClick(CompoundButton buttonView, boolean ischecked) {

        // Only check events act. The setChecked(false) calls on the other boxes fire again with
        // ischecked false and are ignored.
        switch (buttonView.getId()) {
            default:
                break;
            case R.id.oneCheckbox:
                if (ischecked) {
                    time1.setClickable(false);

                    time7.setClickable(true);
                    time7.setChecked(false);

                    time15.setClickable(true);
                    time15.setChecked(false);

                    // Tells the host the chosen period in days; if the host does not implement
                    // onUFChooseClick, the choice stays local.
                    if (getActivity() instanceof onUFChooseClick)
                        ((onUFChooseClick) getActivity()).onUFTimeChooseClick(1);
                }
                break;
            case R.id.sevenCheckbox:
                if (ischecked) {
                    time7.setClickable(false);

                    time1.setClickable(true);
                    time1.setChecked(false);

                    time15.setClickable(true);
                    time15.setChecked(false);

                    if (getActivity() instanceof onUFChooseClick)
                        ((onUFChooseClick) getActivity()).onUFTimeChooseClick(7);
                }
                break;
            case R.id.fifteenCheckbox:
                if (ischecked) {
                    time15.setClickable(false);

                    time1.setClickable(true);
                    time1.setChecked(false);

                    time7.setClickable(true);
                    time7.setChecked(false);
                    if (getActivity() instanceof onUFChooseClick)
                        ((onUFChooseClick) getActivity()).onUFTimeChooseClick(15);
                }
                break;
        }
    }

    /*点击冲洗触发*/
    @Event(value = R.id.ufFlushBtn)
    private void flushBtnClick(View view) {
        // Sends nothing while a flush is in progress or when the host does not implement
        // onUFFlushClick.
        if (getActivity() instanceof onUFFlushClick&&!isDoing)
            ((onUFFlushClick) getActivity()).onUFClick(view);
    }

    /*点击冲洗的委托*/
    public interface onUFFlushClick {
        void onUFClick(View view);
    }

    /*选择时间变化的委托*/
    public interface onUFChooseClick {
        void onUFTimeChooseClick(int days);
    }
}
