/*
 * Test screen that fires several independent calls with fixed ids: a WeChat login request through
 * the SDK API held by MainApplication, a message query, daily and monthly purifier history
 * queries, and a water-quality score request. No handler depends on another. The only field they
 * share is the NetDataOperator. Results appear only as toasts or in the xUtils log.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;

import com.by.base.BaseFragment;
import com.by.bean.PurifierDataHistoryDaysBean;
import com.by.bean.PurifierDataHistoryMonthsBean;
import com.by.start.MainApplication;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.test_net_message)
public class MessageTestFragment extends BaseFragment {

    private NetDataOperator netOperate = new NetDataOperator();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Event(R.id.message_wechat_login)
    private void wechatLogin(View v){
        LogUtil.v("wechat ");
        sendAuth();
    }

    private void sendAuth() {
        // Builds a WeChat authorization request. Scope snsapi_userinfo asks for the user's
        // profile, and state and transaction come back with the response so the receiver can match
        // it to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "userlogin";
        req.transaction = "wxlogin";
        // MainApplication.wxApi must be initialised before this runs, or this line throws a
        // NullPointerException. sendReq only reports whether the request was handed to WeChat; the
        // login outcome arrives later through the SDK's response handler, not here.
        boolean isSendReq = MainApplication.wxApi.sendReq(req);
        LogUtil.v("isSendReq " + isSendReq);
    }

    @Event(R.id.message_query_test)
    private void messageQuery(View v){
        netOperate.queryMessage("24", "20140908", new NetDataManager.OnMessageQueryClickListener() {
            @Override
            public void onMessageQueryClick(int code, String result) {
                // The code and result are echoed without interpretation.
                ByToastUtils.Show("code = " + code + "\n" + "result = " + result);
                LogUtil.e("code = " + code + "\n" + "result = " + result);
            }
        });
    }

    @Event(R.id.purifier_history_data_days)
    private void historyDaysQuery(View v){
        netOperate.queryPurifierHistoryDays("D00100000004C155",new NetDataManager.OnHistoryDaysQueryClickListener() {
            @Override
            public void onSuccess(List<PurifierDataHistoryDaysBean> beans) {
                // Only the year of each row is logged. A null list passed to onSuccess would make
                // this loop throw.
                for (PurifierDataHistoryDaysBean bean : beans){
                    LogUtil.v("" + bean.getYear());
                }
            }

            @Override
            public void onError(String ex) {
                LogUtil.e(ex);
            }
        });
    }


    @Event(R.id.purifier_history_data_months)
    private void historyMonthsQuery(View v){
        netOperate.queryPurifierHistoryMonths("D00100000004C155",new NetDataManager.OnHistoryMonthsQueryClickListener() {
            @Override
            public void onSuccess(List<PurifierDataHistoryMonthsBean> beans) {

                // Same handling as the daily query: one log line per row, showing only its year.
                for (PurifierDataHistoryMonthsBean bean : beans){
                    LogUtil.v("" + bean.getYear());
                }
            }

            @Override
            public void onError(String ex) {
                LogUtil.e(ex);
            }
        });
    }


    @Event(R.id.purifier_water_quality_score)
    private void getWaterQualityScore(View v){
        netOperate.getWaterQualityScore("D00100000004C155", 78, new NetDataManager.OnWaterQualityScoreCallback() {
            @Override
            public void onSuccess(String info) {
                // Both outcomes are shown as toasts with a WQS prefix, so success and failure can
                // be told apart on screen.
                ByToastUtils.Show("WQS onSuccess " + info);
            }

            @Override
            public void onError(String ex) {
                ByToastUtils.Show("WQS onError " + ex);
            }
        });
    }
}
