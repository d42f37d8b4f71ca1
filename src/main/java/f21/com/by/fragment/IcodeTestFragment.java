/*
 * Test screen for verification-code requests, using fixed phone numbers and the REGISTER code
 * type. One button requests a code and only shows and logs the callback's code and result. The
 * other button also requests a code, but when the callback reports 0 it passes the returned result
 * as the token into a commit request for the same phone. A commit therefore always follows a
 * successful get, and the chain depends on that result holding what the commit call expects.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;

import com.by.base.BaseFragment;
import com.by.constants.NetConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.test_net_icode)
public class IcodeTestFragment extends BaseFragment {

    /**
     * One operator serves both the get and the commit requests of this fragment.
     */
    private NetDataOperator netOperate = new NetDataOperator();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Event(R.id.icode_get)
    private void getIcode(View v){
        NetConstants.SEND_ICODE code_type = NetConstants.SEND_ICODE.REGISTER;
        netOperate.getIcode("13800000001", code_type, new NetDataManager.OnIcodeGetClickListener() {
            @Override
            public void onIcodeGetClick(int code, String result) {
                // The three handled codes, -1, 0 and 1, all show and log the same text. Any other
                // code is ignored silently.
                switch (code){
                    case -1 :
                        ByToastUtils.Show("code = " + code + "\n" + "result = " + result);
                        LogUtil.e("code = " + code + "\n" + "result = " + result);
                        break;
                    case 0 :

                        ByToastUtils.Show("code = " + code + "\n" + "result = " + result);
                        LogUtil.e("code = " + code + "\n" + "result = " + result);
                        break;
                    case 1 :

                        ByToastUtils.Show("code = " + code + "\n" + "result = " + result);
                        LogUtil.e("code = " + code + "\n" + "result = " + result);
                        break;
                }
            }
        });
    }

    @Event(R.id.icode_commit)
    private void commitIcode(View v){
        // Final so the anonymous callback can capture it and send the same number with the commit.
        final String icode_phone = "13800000002";
        NetConstants.SEND_ICODE code_type = NetConstants.SEND_ICODE.REGISTER;
        netOperate.getIcode(icode_phone, code_type, new NetDataManager.OnIcodeGetClickListener() {
            @Override
            public void onIcodeGetClick(int code, String result) {
                // Only code 0 continues the chain. -1, 1 and any other code end it with no
                // feedback.
                switch (code){
                    case -1 :
                        break;
                    case 0 :
                        testIcodeCommit(icode_phone, result, NetConstants.SEND_ICODE.REGISTER);
                        break;
                    case 1 :
                        break;
                }
            }
        });
    }

    /**
     * The caller passes REGISTER, the same type used when the code was requested, together with
     * the token that getIcode returned.
     */
    private void testIcodeCommit(String phone,String token,NetConstants.SEND_ICODE type){
        netOperate.commitIcode(phone, token, type, new NetDataManager.OnIcodeCommitClickListener() {
            @Override
            public void onIcodeCommitClick(int code, String result) {
                // Each known code shows the server result as a toast. Other codes show nothing.
                switch (code) {
                    case -1:
                        ByToastUtils.Show(result);
                        break;

                    case 0:
                        ByToastUtils.Show(result);
                        break;

                    case 1:
                        ByToastUtils.Show(result);
                        break;
                }
            }
        });
    }
}
