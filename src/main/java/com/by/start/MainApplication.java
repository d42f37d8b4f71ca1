/*
 * Runs once at process start. xUtils is set up first because other code relies on x.app(),
 * x.view() and x.http(). The screen width and the WXAPI handle then go into statics for use
 * anywhere in the app.
 */
package com.by.start;

import android.app.Application;

import com.by.constants.ByAdaptionConstants;
import com.by.constants.WeChatConstant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、屏幕宽度和微信接口
 */
public class MainApplication extends Application {

    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // The width in pixels for the orientation at launch; nothing here updates it later.
        ByAdaptionConstants.sWidth = getResources().getDisplayMetrics().widthPixels;
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConstant.WEIXIN_APP_ID, true);
    }
}
