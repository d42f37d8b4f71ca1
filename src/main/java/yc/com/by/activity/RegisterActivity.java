/*
 * Registration screen: the complete button checks the typed phone, password and verification code,
 * then sends them to registerUser, and on success goes to the login screen. The get-code button
 * requests a code for the typed phone and starts a worker thread that counts down from 60. That
 * thread posts each tick to the handler, which updates the button on the UI thread and re-enables
 * it when the count ends. A separate button sends a WeChat authorization request through
 * MainApplication.wxApi, and the overridden finish adds a slide-back animation to every exit.
 */
package yc.com.by.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.constants.NetConstants;
import com.by.start.MainApplication;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.rstPhone)
    private EditText phoneEt;    //手机号
    @ViewInject(R.id.rstKey)
    private EditText keyEt;     //密码
    @ViewInject(R.id.rstPIN)
    private EditText pinEt;     //验证码
    @ViewInject(R.id.rstsureKey)
    private EditText sureEt;     //确认密码
    @ViewInject(R.id.rstGetPIN)
    private TextView getPINBtn;     //获取验证码
    @ViewInject(R.id.register_logo)
    private ImageView logoImg;     //注册页logo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByUIResizeUtils.setLinear(logoImg, 200, 246 );
        ByUIResizeUtils.setLinearMargin(logoImg , 36, 0, 0, 0);
    }

    @Event(R.id.completeBtn)
    private void complete(View v){
        String phone = phoneEt.getText().toString();
        // Only the length is checked, so any 11 characters pass, digits or not.
        if (phone.length() != 11) {
            ByToastUtils.Show("请输入正确的手机号");
            return;
        }
        // Two empty password fields are equal and pass this check.
        if(!keyEt.getText().toString().equals(sureEt.getText().toString())){
            ByToastUtils.Show("密码与确认密码不一致");
            return;
        }
        if(pinEt.getText().toString().equals("")){
            ByToastUtils.Show("验证码输入错误");
            return;
        }
        NetDataOperator netOperate = new NetDataOperator();
        // The literals 3, 1 and "" are passed as they stand. The listener's three callbacks split
        // parameter errors, network errors and success.
        netOperate.registerUser(
                3,
                NetConstants.REGISTER_FROM.SELF,            //直接注册
                phoneEt.getText().toString(),             //注册手机号
                keyEt.getText().toString(),             //注册密码
                pinEt.getText().toString(),
                1,
                "",
                new NetDataManager.OnPersonRegisterClickListener() {
                    @Override
                    public void onParamsError(String ex) {
                        ByToastUtils.Show(ex);
                    }

                    @Override
                    public void onNetError(String ex) {
                        ByToastUtils.Show(ex);
                    }

                    @Override
                    public void onSuccess(String result) {
                        ByToastUtils.Show("注册成功！");
                        turn2Login();
                    }

                }
        );
    }

    @Event(R.id.rstGetPIN)
    private void getPIN(View v) {
        String phone = phoneEt.getText().toString();
        if (phone.length() != 11) {
            ByToastUtils.Show("请输入正确的手机号");
            return;
        }

        // The button is disabled before the request is sent, and the countdown runs whatever the
        // request's outcome, so it cannot be pressed again for about 60 seconds.
        getPINBtn.setEnabled(false);
        getPINBtn.setText("(60s)后可重发");
        getPINBtn.setTextColor(getResources().getColor(R.color.gray));

        NetDataOperator netOperator = new NetDataOperator();
        netOperator.getIcode(phone, NetConstants.SEND_ICODE.REGISTER, new NetDataManager.OnIcodeGetClickListener() {
            @Override
            public void onIcodeGetClick(int code, String result) {
                // Only codes 1, -1 and 0 are handled; any other code shows nothing. On code 1 the
                // result is shown twice, once through ByToastUtils and once through a plain Toast.
                if(code==1){
                    ByToastUtils.Show(result);
                    Toast.makeText(RegisterActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                }else if(code==-1){
                    ByToastUtils.Show("未知错误！");
                }else if(code==0){
                    ByToastUtils.Show(result , 3);
                }
            }
        });
        // The thread is not stopped when the activity finishes, so its messages keep reaching the
        // handler.
        new Thread(new Runnable() {

            @Override

            public void run() {

                int time = 60 ;
                // Each pass sleeps one second and then sends the pre-decremented value. Starting
                // at 60, arg1 runs 59, 58, … 0, -1 over 61 ticks, and then the loop ends.
                while(time >= 0){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                    Message message =new Message();
                    message.what=0;
                    message.arg1=--time;   //利用Message的arg1来传递参数
                    handler.sendMessage(message);
                }

                // what=1 tells the handler that the countdown has ended.
                Message message =new Message();
                message.what=1;
                handler.sendMessage(message);

            }

        }).start();
    }

    /**
     * The handler is built in a field initializer, which runs on the main thread, so handleMessage
     * runs there too. That lets the worker thread change getPINBtn only through these messages.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 0:
                    getPINBtn.setText("("+msg.arg1+"s)后可重发");
                    break;
                case 1:
                    getPINBtn.setEnabled(true);
                    getPINBtn.setText("获取验证码");
                    // The colour is a literal ARGB value, while the disabled state uses the
                    // R.color.gray resource.
                    getPINBtn.setTextColor(0xFF40F2EE);
                    break;
            }
        }
    };

    @Event(R.id.weixinLoginBtn)
    private void weixinLogin(View v){
        sendAuth();
    }

    private void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // scope, state and transaction are fixed strings. The result comes back elsewhere; this
        // method only logs whether sendReq accepted the request.
        req.scope = "snsapi_userinfo";
        req.state = "userlogin";
        req.transaction = "wxlogin";
        boolean isSendReq = MainApplication.wxApi.sendReq(req);
        LogUtil.v("isSendReq " + isSendReq);
    }

    @Event(R.id.registerback)
    private void back(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Event(R.id.forgetkey)
    private void forget(View v) {
        Intent intent = new Intent(this, ForgetKeyActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * overridePendingTransition runs again after finish, following the call made inside the
     * overridden finish.
     */
    private void turn2Login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Every exit path (back, forget, turn2Login) goes through this method, so each one gets the
     * left-to-right animation unless a call made after it replaces the transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }
}
