/*
 * Receives WeChat SDK callbacks: onCreate passes the launching intent to the shared
 * MainApplication.wxApi with this activity as handler, and the SDK then calls onReq or onResp. A
 * successful login response leaves its auth code in the static WeChatConstant.code.
 * NetTestActivity.onResume picks it up from there and exchanges it with the server. Both callbacks
 * finish the activity, so it does not stay on screen after handling a request or response.
 */
package com.dalmenix.bywaterpurifier.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.by.constants.WeChatConstant;
import com.by.start.MainApplication;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.BindPhoneActivity;
import com.dalmenix.bywaterpurifier.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.xutils.common.util.LogUtil;

import yc.com.by.activity.HomePageActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int RESULT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("onCreate");
        // Without this call neither onReq nor onResp runs, and the activity stays open, because
        // only those callbacks call finish.
        MainApplication.wxApi.handleIntent(this.getIntent(), this);//必须调用此句话
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("onNewIntent");
    }


    //微信发送请求给app的回调
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.v("onReq");
        finish();
    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://发送成功
                // The transaction tag marks login replies among all WeChat replies; only for those
                // is the response cast to SendAuth.Resp.
                if (baseResp.transaction.equals("wxlogin")) {//判断是否是微信登录
                    WeChatConstant.code = ((SendAuth.Resp) baseResp).code;//存储下来
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
                ByToastUtils.Show("用户取消授权");

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://发送被拒绝
                ByToastUtils.Show("用户拒绝授权");

                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持错误
                break;
            default://发送返回

        }
        // This runs for every error code, including ERR_UNSUPPORT and unknown codes, which show no
        // message.
        finish();
    }

    /**
     * 绑定手机号
     */
    private void trun2PhoneBind() {
        Intent it = new Intent(this, BindPhoneActivity.class);
        startActivity(it);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 到首界面
     */
    private void turn2HomePage() {
        Intent it = new Intent(this, HomePageActivity.class);
        startActivity(it);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
