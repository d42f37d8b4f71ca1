/*
 * Signs the user in either with a typed ID and password or through WeChat. Password login saves
 * both fields, disables the button and turns the integer result from NetDataOperator.loginUser
 * into a toast or a move to HomePageActivity. WeChat login has two steps: weixinLogin sends an
 * auth request through MainApplication.wxApi, and when the activity resumes with
 * WeChatConstant.code set, that code is exchanged through loginUserWechat. Users with no stored
 * mobile number go to BindPhoneActivity first. Both kinds of success set is_logined in preferences
 * and close this screen.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.WeChatConstant;
import com.by.start.MainApplication;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.BindPhoneActivity;
import com.dalmenix.bywaterpurifier.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.loginFrame)
    private LinearLayout loginFrame;
    @ViewInject(R.id.loginBg)
    private View bgView;

    private TextView forgetBtn;
    @ViewInject(R.id.loginBtn)
    private Button loginBtn;
    @ViewInject(R.id.login_back)
    private LinearLayout login_back;
    private TextView registerBtn;
    @ViewInject(R.id.loginID)
    private EditText userIdEt;
    @ViewInject(R.id.loginKey)
    private EditText userKeyEt;

    /**
     * One operator instance serves both the password and the WeChat login calls.
     */
    private NetDataOperator netOperate = new NetDataOperator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByUIResizeUtils.setRelative(bgView, ByUIResizeUtils.designWidth, 658);
        ByUIResizeUtils.setRelativeMargin(loginFrame, -176, 0, 25, 25);
        // Fills the form with the values login() saved on the last attempt. toString is needed
        // because BySPUtils.get returns an Object.
        userIdEt.setText(BySPUtils.get(x.app(), null, "user_ID", "").toString());
        userKeyEt.setText(BySPUtils.get(x.app(), null, "user_key", "").toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChatConstant.code is a static field that this class only reads and clears. A non-null
        // value on resume starts the code exchange.
        if (WeChatConstant.code != null) {
            netOperate.loginUserWechat(WeChatConstant.code, new NetDataManager.OnPersonLoginWechatCallback() {
                @Override
                public void onParamsError(String error) {
                    ByToastUtils.Show(error);
                }

                @Override
                public void onNetError(String error) {
                    ByToastUtils.Show("登录失败");
                }

                @Override
                public void onSuccess() {
                    ByToastUtils.Show("登录成功");
                    BySPUtils.put(x.app(), null, "is_logined", true);
                    LogUtil.w("personDataBean + " + BySPUtils.get(x.app(), null, "PersonData_uid", "id"));
                    String phone = (String) BySPUtils.get(x.app(), null, "PersonData_mobile", "");
                    // An empty stored mobile number means the WeChat account still needs a phone,
                    // so binding comes before the home page.
                    if (StringUtils.isEmpty(phone)) {
                        trun2PhoneBind();
                    } else {
                        turn2HomePage();
                    }
                    // The code is cleared only on success, so after a parameter or network error
                    // the same code is tried again on the next resume.
                    WeChatConstant.code = null;
                }
            });
        }
    }

    @Event(R.id.loginBtn)
    private void login(View view) {
        // Both fields are saved before the request, so even failed attempts are filled in next
        // time.
        BySPUtils.put(x.app(), null, "user_ID", userIdEt.getText().toString());
        BySPUtils.put(x.app(), null, "user_key", userKeyEt.getText().toString());
        // The button stays disabled until a result arrives, which blocks repeat taps. Each failure
        // case re-enables it and restores the label.
        loginBtn.setEnabled(false);
        loginBtn.setText("正在登录中...");
        netOperate.loginUser(userIdEt.getText().toString(), userKeyEt.getText().toString(), new NetDataManager.OnPersonLoginClickListener() {
            @Override
            public void onPersonLoginClick(int result) {
                // Result codes as shown to the user: -1 network error, 0 success, 1 wrong user
                // name, 2 wrong password, 3 wrong account and password.
                switch (result) {
                    case -1:
                        ByToastUtils.Show("网络错误", true);
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");
                        break;
                    case 0:
                        LogUtil.e("正确");
                        BySPUtils.put(x.app(), null, "is_logined", true);
                        LogUtil.w("personDataBean + " + BySPUtils.get(x.app(), null, "PersonData_uid", "id"));
                        turn2HomePage();
                        // The label is not restored here because turn2HomePage has already closed
                        // the screen.
                        loginBtn.setEnabled(true);
                        break;
                    case 1:
                        ByToastUtils.Show("用户名错误", true);
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");
                        break;
                    case 2:
                        ByToastUtils.Show("密码错误", true);
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");
                        break;
                    case 3:
                        ByToastUtils.Show("帐号密码输入错误", true);
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");

                        break;
                }
            }
        });


    }

    @Event(R.id.weixin_login)
    private void weixinLogin(View view) {
        sendAuth();
    }

    @Event(R.id.login_back)
    private void back2home(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    private void sendAuth() {

        // The auth result does not come back to this method. On a later resume, the login
        // continues only if WeChatConstant.code has been set.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "userlogin";
        req.transaction = "wxlogin";
        // sendReq returns only whether the request was dispatched, and a false result is just
        // logged, with no message to the user.
        boolean isSendReq = MainApplication.wxApi.sendReq(req);
        LogUtil.v("isSendReq " + isSendReq);

    }

    @Event(R.id.forgetKey)
    private void forgetKey(View view) {
        Intent intent = new Intent(LoginActivity.this, ForgetKeyActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void trun2PhoneBind() {
        Intent it = new Intent(this, BindPhoneActivity.class);
        startActivity(it);
        // The login screen is closed, so Back from binding does not return here.
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {

        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void turn2HomePage() {
        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
