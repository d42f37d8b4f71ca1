/*
 * Maps login codes to NetDataManager results: 0 stores the profile and then reports 0, server
 * codes 1 and 2 pass through, both local failures report -1, and any other code reports 3.
 */
package com.by.tools.network;

/**
 * 用户登录
 */
class NetPersonLogin extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_login";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 登录成功，保存用户资料
			savePersonData(data);
			// Runs after savePersonData, so the stored fields exist when the result fires; if
			// saving throws, this call is skipped.
			NetDataManager.getInstance().setPersonLoginResult(0);
		} else if (code == 1) {
			// 用户不存在
			NetDataManager.getInstance().setPersonLoginResult(1);
		} else if (code == 2) {
			// 密码错误
			NetDataManager.getInstance().setPersonLoginResult(2);
		} else if (-11 == code) {
			// 登录失败（服务端数据出错）
			NetDataManager.getInstance().setPersonLoginResult(-1);
		} else if (-10 == code) {
			// 登录失败（网络连接失败）
			NetDataManager.getInstance().setPersonLoginResult(-1);
		} else {
			// 其他输入错误
			NetDataManager.getInstance().setPersonLoginResult(3);
		}
	}

}
