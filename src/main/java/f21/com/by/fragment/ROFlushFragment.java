/*
 * Drives the RO filter flush control: a button that shows a countdown while a flush runs, plus
 * option switches whose changes go to the host activity. On view creation the shared UDP reply
 * state decides whether to start the countdown. The countdown compares the current stamp with the
 * last flush time stored in preferences against a 25-unit window. It reschedules itself every
 * second on a Handler until the window has passed. The isDoing flag blocks flush clicks during the
 * countdown, and the Handler is cleared when the view is destroyed.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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

@ContentView(R.layout.fragment_flush_ro)
public class ROFlushFragment extends BaseFragment {
    /**
     * Countdown window, compared directly against the difference of two TimeStampUtils values, so
     * both must be in the same unit.
     */
    public final long RO_COUNT_TIME = 25;
    @ViewInject(R.id.roFlushBtn)
    private Button btnRo;
    /**
     * Created per view in onViewCreated. onDestroyView removes its pending callbacks.
     */
    private Handler handler;
    //是否正在冲洗
    private boolean isDoing = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        // A state of 1 is treated as flushing. setDoingState sets the label first, then countDown
        // replaces it with the remaining count.
        if (UDPReplyConstants.ro_rinseState == 1) {
            setDoingState();
            countDown();
        } else {
            setNormalState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面销毁时停止倒计时, onViewCreated 会按冲洗状态重新开始
        handler.removeCallbacksAndMessages(null);
    }

    //按上次冲洗时间倒计时,每秒刷新一次按钮
    public void countDown() {
        isDoing = true;
        Long last_ro_flush_time = 0L;
        // If the key is missing, the default of 0 makes the elapsed time very large, so the button
        // returns to normal at once. The cast assumes a Long is stored.
        last_ro_flush_time = (Long) BySPUtils.get(x.app(), null, "last_ro_flush_time", last_ro_flush_time);
        Long curStamp = TimeStampUtils.getCurrentStamp();
        long elapsed_time = curStamp - last_ro_flush_time;
        LogUtil.i("last_ro_flush_time" + last_ro_flush_time);
        LogUtil.i("curStamp=" + curStamp);
        LogUtil.i("elapsed_time=" + elapsed_time);

        // Example: last flush at stamp 100 and current stamp 110 give 10 elapsed, so the button
        // reads 冲洗中15 and checks again a second later. At 125 or later it resets.
        if (elapsed_time >= RO_COUNT_TIME) {
            setNormalState();
        } else {
            btnRo.setText("冲洗中" + (RO_COUNT_TIME - elapsed_time));
            btnRo.setAlpha(0.5f);
            // Each tick schedules only the next one, so a single chain runs until the window ends
            // or the view is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
        }
    }

    public void setDoingState() {
        isDoing = true;
        btnRo.setText("正在冲洗中");
        btnRo.setAlpha(0.5f);
    }

    public void setNormalState() {
        isDoing = false;
        btnRo.setText("立即冲洗");
        btnRo.setAlpha(1f);
    }


    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.accumulateWater, R.id.makingWater, R.id.startBoot, R.id.shortageWater})
    private void radioCheckClick(CompoundButton compoundButton, boolean isChecked) {
        // Forwards each switch change only when the host implements onROChooseClick. Otherwise the
        // change is dropped.
        if (getActivity() instanceof onROChooseClick) {
            ((onROChooseClick) getActivity()).onROOpportunityChooseClick(compoundButton, isChecked);
        }
    }

    @Event(R.id.roFlushBtn)
    private void flushBtnClick(View v) {
        // Clicks during a countdown are ignored, as are clicks when the host does not implement
        // onROFlushClick.
        if (getActivity() instanceof onROFlushClick && !isDoing) {
            ((onROFlushClick) getActivity()).onROClick(v);
        }
    }

    public interface onROFlushClick {
        /**
         * Implemented by the host activity to handle flush-button clicks.
         */
        void onROClick(View view);
    }

    public interface onROChooseClick {
        /**
         * Implemented by the host activity to receive each switch change with its new checked
         * state.
         */
        void onROOpportunityChooseClick(CompoundButton compoundButton, boolean isChecked);
    }
}
