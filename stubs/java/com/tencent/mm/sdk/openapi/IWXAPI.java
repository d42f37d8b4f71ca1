package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API object (the sign-in service can't be had here).
 */
public interface IWXAPI {
    /**
     * The SDK interface also declares registerApp and isWXAppInstalled.
     */
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
