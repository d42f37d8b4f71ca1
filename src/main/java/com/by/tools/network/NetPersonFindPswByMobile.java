/*
 * Defines the keys that getBackPassword fills: the mobile, the verification code, and the new
 * password under psw. The reply code collapses to 0, -1 or 1 for
 * setPersonPasswordFindByMobileResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 通过手机号找回密码
 */
class NetPersonFindPswByMobile extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_findPswByMobile";
	public static final String MOBILE = "mobile";
	public static final String CODE = "code";
	public static final String PSW = "psw";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 找回成功
			NetDataManager.getInstance().setPersonPasswordFindByMobileResult(0, data);
			// The reply is logged only on success, after delivery.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 找回失败（服务端数据出错）
			NetDataManager.getInstance().setPersonPasswordFindByMobileResult(-1, data);
		} else if (-10 == code) {
			// 找回失败（网络连接失败）
			NetDataManager.getInstance().setPersonPasswordFindByMobileResult(-1, data);
		} else {
			// 找回失败
			NetDataManager.getInstance().setPersonPasswordFindByMobileResult(1, data);
		}
	}

}
