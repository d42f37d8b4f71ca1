/*
 * Holds WeChat app identifiers and a mutable slot for the authorization code.
 */
package com.by.constants;

public class WeChatConstant {
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";


    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static String code;//微信授权的code
}
