/*
 * A WeChat login reply of 0 stores the profile before reporting success; local failures go to the
 * net-error path and every other code to the params-error path, each with data.
 */
package com.by.tools.network;

/**
 * 微信登录
 */
class NetPersonLoginWechat extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_wechatLogin";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 登录成功，保存用户资料
			savePersonData(data);
			// Reached only if savePersonData finished without throwing.
			NetDataManager.getInstance().setPersonLoginWechatSuccess();
		} else if (-11 == code) {
			// 登录失败（服务端数据出错）
			NetDataManager.getInstance().setPersonLoginWechatNetError(data);
		} else if (-10 == code) {
			// 登录失败（网络连接失败）
			NetDataManager.getInstance().setPersonLoginWechatNetError(data);
		} else {
			// 登录失败
			NetDataManager.getInstance().setPersonLoginWechatParamsError(data);
		}
	}

}
