/*
 * Password-reset screen that validates a phone number, requests a verification code and submits
 * phone, code and new password through NetDataOperator. Requesting a code disables the request
 * link and starts a background thread. That thread ticks once a second and posts messages to the
 * handler field, which updates the label and re-enables the link after 60 seconds or once the
 * activity is finishing. The back and register links open login or registration and close this
 * screen.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.NetConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forgetkey)
public class ForgetKeyActivity extends BaseActivity {
    @ViewInject(R.id.fgtPhone)
    private EditText phoneEt;
    @ViewInject(R.id.fgtPIN)
    private EditText pinEt;
    @ViewInject(R.id.fgtKey)
    private EditText keyEt;
    @ViewInject(R.id.fgtsureKey)
    private EditText sureEt;
    @ViewInject(R.id.forget_logo)
    private ImageView logoImg;
    @ViewInject(R.id.fgtGetPIN)
    private TextView getPinTv;
    private NetDataOperator netOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByUIResizeUtils.setLinear(logoImg, 200, 246);
        ByUIResizeUtils.setLinearMargin(logoImg, 36, 0, 0, 0);
        netOperator = new NetDataOperator();
    }

    @Event(R.id.fgtPress)
    private void complete(View v) {
        String phone = phoneEt.getText()
                .toString();
        // Accepts exactly 11 digits beginning 13 plus any digit, 15 plus a digit other than 4, or
        // 18 plus a character from [0,5-9], then eight more digits. For example 13812345678
        // matches: 138, then 12345678.
        String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        // Checks run in order and stop at the first failure: phone format, then password match,
        // then a non-empty code. Whether the code is correct is left to the server.
        if (!m.matches()) {
            ByToastUtils.Show("请输入正确的手机号");
        } else if (!keyEt.getText().toString().equals(sureEt.getText().toString())){
            ByToastUtils.Show("密码与确认密码不一致");
        }else if (pinEt.getText().toString().equals("")){
            ByToastUtils.Show("验证码输入错误");
        } else {
            netOperator.getBackPassword(phone, pinEt.getText().toString(), keyEt.getText().toString(), new NetDataManager.OnPersonPasswordFindByMobileClickListener() {
                @Override
                public void onPersonPasswordFindByMobileClick(int code, String msg) {
                    // Code 0 means success and closes the screen. Code 1 shows the server's own
                    // message, and any other code is reported as a network error.
                    if (code == 0) {
                        ByToastUtils.Show("修改成功！");
                        finish();
                    } else if (1 == code) {
                        ByToastUtils.Show(msg);
                    } else {
                        ByToastUtils.Show("网络错误！");
                    }
                }
            });
        }
    }

    @Event(R.id.fgtBack)
    private void back(View v) {
        // Login is started explicitly rather than only finishing, then this screen closes with the
        // overridden finish animation.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Event(R.id.fgtRegister)
    private void register(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
        // Called after finish, so this right-to-left transition replaces the one set inside the
        // overridden finish.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.fgtGetPIN)
    private void getPin(View v) {
        String phone = phoneEt.getText()
                .toString();
        String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            ByToastUtils.Show("请输入正确的手机号");
        } else {
            // The link is disabled before the request returns, so the 60-second lockout applies
            // even if the request fails.
            getPinTv.setEnabled(false);
            getPinTv.setText("(60s)后可重发");
            getPinTv.setTextColor(getResources().getColor(R.color.gray));
            netOperator.getIcode(phone, NetConstants.SEND_ICODE.UPDATE_PSW, new NetDataManager.OnIcodeGetClickListener() {
                @Override
                public void onIcodeGetClick(int code, String msg) {
                    // All three branches show the returned message.
                    if (code == 1)
                        ByToastUtils.Show(msg);
                    else if (code == -1) {
                        ByToastUtils.Show(msg);
                    } else {
                        ByToastUtils.Show(msg);
                    }
                }
            });
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each pass sleeps one second, then posts what=0 with the remaining seconds,
                    // from 59 down to 0. Leaving the loop, after 60 ticks or once the activity is
                    // finishing, always posts what=1 to restore the link.
                    int time = 60;
                    while (time > 0 && !isFinishing()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = --time;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            })
                    .start();
        }
    }

    /**
     * Built with the thread that constructs the activity, so handleMessage runs there and may
     * touch views. The counting thread only posts messages to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getPinTv.setEnabled(true);
                    getPinTv.setText("获取验证码");
                    getPinTv.setTextColor(0xff40f2ee);
                    break;
                case 0:
                    getPinTv.setText("(" + msg.arg1 + "s)后可重发");
                    break;
            }
        }

    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
