package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's factory (the sign-in service can't be had here). sendReq answers
 * false: there is no WeChat app on this device. Whoever plays WeChat's part starts WXEntryActivity
 * with the extras errCode, code and transaction; handleIntent turns them into a SendAuth.Resp.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads any intent as a sign-in answer and returns true, whereas the SDK returns
                // false for intents WeChat did not send.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
                resp.code = intent.getStringExtra("code");
                resp.transaction = intent.getStringExtra("transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
