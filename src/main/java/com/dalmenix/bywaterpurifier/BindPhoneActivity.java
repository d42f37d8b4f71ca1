/*
 * Screen for binding a mobile number: the user enters an 11-digit number, requests a verification
 * code, then submits number and code along with the uid stored in preferences. Requesting a code
 * disables the code button and starts a background countdown whose messages go to handler, which
 * updates the button text each second and re-enables it at the end. A successful bind opens the
 * home page and closes this screen, while the back control returns to the guide screen.
 */
package com.dalmenix.bywaterpurifier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.NetConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.activity.GuideActivity;
import yc.com.by.activity.HomePageActivity;

@ContentView(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseActivity {

    @ViewInject(R.id.homepage_back)
    private LinearLayout homepageBack;
    @ViewInject(R.id.et_mobile)
    private EditText etMobile;
    @ViewInject(R.id.rstGetPIN)
    private TextView getPINBtn;
    @ViewInject(R.id.et_code)
    private EditText etCode;
    @ViewInject(R.id.btn_bind)
    private Button btnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Event(R.id.homepage_back)
    private void back2Guide(View view) {

        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Event(R.id.rstGetPIN)
    private void getPIN(View view) {
        final String mobile = etMobile.getText().toString();
        // Only the length is checked, so any 11 characters pass and the code request is sent.
        if (mobile.length() != 11) {
            ByToastUtils.Show("请输入正确的手机号");
        } else {

            // The button is locked and grayed before the request goes out, so it stays locked for
            // the whole countdown whatever the request returns.
            getPINBtn.setEnabled(false);
            getPINBtn.setText("(60s)后可重发");
            getPINBtn.setTextColor(getResources().getColor(R.color.gray));
            new NetDataOperator().getIcode(mobile, NetConstants.SEND_ICODE.NEW_BIND_PHONE, new NetDataManager.OnIcodeGetClickListener() {
                @Override
                public void onIcodeGetClick(int state, String message) {
                    // States 1 and 0 show the returned message and -1 a fixed unknown-error text;
                    // any other state shows nothing.
                    if (state == 1) {
                        ByToastUtils.Show(message, 3);
                    } else if (state == -1) {
                        ByToastUtils.Show("未知错误！", 3);
                    } else if (state == 0) {
                        ByToastUtils.Show(message);
                    }
                }
            });
            // Countdown on a background thread. i starts at 60 and each second sends what=0 with
            // arg1 = --i, so the texts read 59s down to 0s (60 messages). A final what=1 then
            // restores the button. Leaving the screen ends it early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 60;
                    // When isFinishing ends the loop early, the what=1 message below is still
                    // sent.
                    while (i > 0 && !isFinishing()) {
                        try {
                            // An interrupt is only logged; the loop keeps counting down.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = --i;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    @Event(R.id.btn_bind)
    private void btnBindPhone(View view) {
        String mobile = etMobile.getText().toString();
        // The uid comes from preferences with an empty-string default, so a missing uid is passed
        // on as empty.
        String uid = (String) BySPUtils.get(x.app(), null, "PersonData_uid", "");
        String code = etCode.getText().toString();
        // The phone length is checked before the code, so each tap shows at most one error toast.
        if(mobile.length()!=11){
            ByToastUtils.Show("请输入正确的手机号");
        }else if(code.length()==0){
            ByToastUtils.Show("验证码输入错误");
        }else{
            // Both failure callbacks only toast, leaving the screen open for another attempt.
            netOperate.bindMobile(mobile, code, uid, new NetDataManager.OnPhoneUpdateCallback() {
                @Override
                public void onParamsError(String errorMsg) {
                    ByToastUtils.Show(errorMsg,2);
                }

                @Override
                public void onNetError(String errorMsg) {
                    ByToastUtils.Show(errorMsg, 2);
                }

                @Override
                public void onSuccess(String msg) {
                    turn2HomePage();
                }
            });
        }

    }



    

    private NetDataOperator netOperate = new NetDataOperator();


    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * change getPINBtn: what=0 shows the seconds in arg1, what=1 restores text, enabled state and
     * color.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    getPINBtn.setText("(" + msg.arg1 + "s)后可重发");
                    break;
                case 1:
                    getPINBtn.setEnabled(true);
                    getPINBtn.setText("获取验证码");
                    getPINBtn.setTextColor(0xff40f2ee);
                    break;
            }

        }
    };

    /**
     * The slide transition is applied after finish so it animates this switch to the home page.
     */
    private void turn2HomePage() {
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
