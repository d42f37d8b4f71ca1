/*
 * Test screen for the network layer. onCreate adds the message test fragment into the ll_message
 * container, and each of the other helpers adds one test fragment to its own container. onResume
 * completes the WeChat login: when WXEntryActivity has left an auth code in WeChatConstant.code,
 * the code is sent to loginUserWechat and the outcome is shown as a toast.
 */
package f21.com.by.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.by.base.BaseActivity;
import com.by.constants.WeChatConstant;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import f21.com.by.fragment.AttachTestFragment;
import f21.com.by.fragment.IcodeTestFragment;
import f21.com.by.fragment.MessageTestFragment;
import f21.com.by.fragment.PersonTestFragment;
import f21.com.by.fragment.PurifierTestFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.test_net)
public class NetTestActivity extends BaseActivity {
    private NetDataOperator netOperate = new NetDataOperator();
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All fragment transactions in the test helpers go through this manager, so it must be set
        // before testMessage runs.
        fragmentManager = getSupportFragmentManager();
        testMessage();
    }

    private void testPerson() {
        Fragment f = new PersonTestFragment();
        if (f != null) {
            fragmentManager.beginTransaction().add(R.id.ll_person, f).commit();
        }
    }

    private void testMessage() {
        Fragment f = new MessageTestFragment();
        if (f != null) {
            fragmentManager.beginTransaction().add(R.id.ll_message, f).commit();
        }
    }

    private void testIcode() {
        Fragment f = new IcodeTestFragment();
        if (f != null) {
            fragmentManager.beginTransaction().add(R.id.ll_icode, f).commit();
        }
    }

    private void testPurifier() {
        Fragment f = new PurifierTestFragment();
        if (f != null) {
            fragmentManager.beginTransaction().add(R.id.ll_purifier, f).commit();
        }
    }

    private void testAttach() {
        Fragment f = new AttachTestFragment();
        if (f != null) {
            fragmentManager.beginTransaction().add(R.id.ll_attach, f).commit();
        }
    }

    private void testUDP(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the code stored by WXEntryActivity is picked up
        // whenever this screen returns to the foreground.
        if (null != WeChatConstant.code) {
            netOperate.loginUserWechat(WeChatConstant.code, new NetDataManager.OnPersonLoginWechatCallback() {
                @Override
                public void onParamsError(String errorMsg) {
                    ByToastUtils.Show(errorMsg);
                }

                @Override
                public void onNetError(String netError) {
                    ByToastUtils.Show("登陆失败");
                }

                @Override
                public void onSuccess() {
                    ByToastUtils.Show("登陆成功");
                    // The code is cleared only on success, which stops later resumes from sending
                    // it again. After a parameter or network error it stays set, and the next
                    // resume retries with the same code.
                    WeChatConstant.code = null;
                }
            });
        }
    }
}
